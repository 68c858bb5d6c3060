/*
 * Persistence contract for SpeedupIncentiveOpportunityFactory aggregates keyed by Long, with only
 * the inherited persistence operations and nothing added.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.SpeedupIncentiveOpportunityFactory;

public interface SpeedupIncentiveOpportunityFactoryDao
		extends EntityCollectionPersistence<SpeedupIncentiveOpportunityFactory, Long> {

}
