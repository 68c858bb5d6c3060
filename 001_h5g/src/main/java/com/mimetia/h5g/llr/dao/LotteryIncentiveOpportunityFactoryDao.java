/*
 * Declares storage for LotteryIncentiveOpportunityFactory entities keyed by a String id,
 * inheriting load, save and remove from EntityCollectionPersistence.
 */
package com.mimetia.h5g.llr.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.llr.aggr.LotteryIncentiveOpportunityFactory;

public interface LotteryIncentiveOpportunityFactoryDao extends EntityCollectionPersistence<LotteryIncentiveOpportunityFactory, String>{
	
}
