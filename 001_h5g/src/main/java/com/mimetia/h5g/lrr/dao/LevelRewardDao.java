/*
 * Persistence contract for LevelReward entities keyed by a Long id.
 */
package com.mimetia.h5g.lrr.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.lrr.aggr.LevelReward;

public interface LevelRewardDao extends EntityCollectionPersistence<LevelReward, Long> {

}
