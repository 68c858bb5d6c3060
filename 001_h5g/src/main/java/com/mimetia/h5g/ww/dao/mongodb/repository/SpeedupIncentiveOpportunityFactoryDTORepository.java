/*
 * Spring Data MongoDB repository for SpeedupIncentiveOpportunityFactoryDTO documents with Long
 * ids, using only the inherited methods.
 */
package com.mimetia.h5g.ww.dao.mongodb.repository;

import com.mimetia.h5g.ww.dto.SpeedupIncentiveOpportunityFactoryDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface SpeedupIncentiveOpportunityFactoryDTORepository extends MongoRepository<SpeedupIncentiveOpportunityFactoryDTO, Long> {

}
