/*
 * Persistence for MemberDailyAdCount entities keyed by Long; all operations come from
 * EntityCollectionPersistence.
 */
package com.mimetia.h5g.adv.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.adv.aggr.MemberDailyAdCount;

public interface MemberDailyAdCountDao extends EntityCollectionPersistence<MemberDailyAdCount, Long>{

}
