/*
 * Spring Data MongoDB repository giving CRUD access to TicketIncentiveOpportunityFactoryDTO
 * documents keyed by Long id.
 */
package com.mimetia.h5g.rlt.dao.mongodb.repository;

import com.mimetia.h5g.rlt.dto.TicketIncentiveOpportunityFactoryDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TicketIncentiveOpportunityFactoryDTORepository extends MongoRepository<TicketIncentiveOpportunityFactoryDTO, Long>{

}
