/*
 * Spring Data MongoDB repository for MemberAdOpportunityFactoryDTO documents, keyed by Long ids.
 */
package com.mimetia.h5g.rpl.dao.mongodb.repository;

import com.mimetia.h5g.rpl.dto.MemberAdOpportunityFactoryDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberAdOpportunityFactoryDTORepository extends MongoRepository<MemberAdOpportunityFactoryDTO, Long>{

}
