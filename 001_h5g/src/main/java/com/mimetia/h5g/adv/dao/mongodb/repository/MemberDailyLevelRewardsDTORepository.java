/*
 * Spring Data MongoDB repository that gives MemberDailyLevelRewardsDTO documents, keyed by Long,
 * the inherited MongoRepository CRUD operations.
 */
package com.mimetia.h5g.adv.dao.mongodb.repository;

import com.mimetia.h5g.adv.dto.MemberDailyLevelRewardsDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberDailyLevelRewardsDTORepository extends MongoRepository<MemberDailyLevelRewardsDTO, Long>{

}
