/*
 * Spring Data MongoDB repository that stores LotteryIncentiveOpportunityFactoryDTO documents by
 * String id and adds no query methods.
 */
package com.mimetia.h5g.llr.dao.mongodb.repository;

import com.mimetia.h5g.llr.dto.LotteryIncentiveOpportunityFactoryDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LotteryIncentiveOpportunityFactoryDTORepository extends MongoRepository<LotteryIncentiveOpportunityFactoryDTO, String> {
}
