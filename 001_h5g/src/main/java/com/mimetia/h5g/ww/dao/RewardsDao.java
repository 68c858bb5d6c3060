/*
 * Persistence contract for Rewards aggregates keyed by Long, plus takeReward, which persists the
 * outcome of taking a reward from its TakeRewardResult.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.Rewards;
import com.mimetia.h5g.ww.aggr.result.TakeRewardResult;

import org.springframework.stereotype.Component;

@Component
public interface RewardsDao extends EntityCollectionPersistence<Rewards, Long> {

	void takeReward(TakeRewardResult result);

}
