/*
 * Gives LeagueBattleRewardBuff aggregates, keyed by Long, the framework's generic
 * entity-collection persistence with no further methods.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ladder.aggr.LeagueBattleRewardBuff;

public interface LeagueBattleRewardBuffBeanDao extends EntityCollectionPersistence<LeagueBattleRewardBuff, Long> {
	
	
}
