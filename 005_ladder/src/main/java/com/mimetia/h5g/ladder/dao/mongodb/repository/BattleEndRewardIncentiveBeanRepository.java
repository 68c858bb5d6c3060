/*
 * Spring Data MongoDB repository for battle-end reward incentive documents with Long ids, offering
 * only inherited operations.
 */
package com.mimetia.h5g.ladder.dao.mongodb.repository;

import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface BattleEndRewardIncentiveBeanRepository extends MongoRepository<BattleEndRewardIncentiveBean, Long> {
}
