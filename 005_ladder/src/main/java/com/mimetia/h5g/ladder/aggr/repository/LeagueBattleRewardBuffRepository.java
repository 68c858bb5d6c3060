/*
 * Spring-managed repository of LeagueBattleRewardBuff entities keyed by Long. Its storage is the
 * injected LeagueBattleRewardBuffBeanDao, which is passed to the persisted collection base.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.LeagueBattleRewardBuff;
import com.mimetia.h5g.ladder.dao.LeagueBattleRewardBuffBeanDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 征程奖励buff仓库
 */
@Component
public class LeagueBattleRewardBuffRepository extends PersistedEntityCollectionRepository<LeagueBattleRewardBuff, Long> {

	/**
	 * The constructor takes the DAO so that the base class is built with it.
	 */
	@Autowired
	public LeagueBattleRewardBuffRepository(LeagueBattleRewardBuffBeanDao dao) {
		super(dao);
	}

}
