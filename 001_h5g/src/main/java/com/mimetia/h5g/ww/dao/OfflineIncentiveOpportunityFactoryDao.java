/*
 * Persistence contract for OfflineIncentiveOpportunityFactory aggregates keyed by Long, relying
 * solely on the inherited persistence operations.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunityFactory;

public interface OfflineIncentiveOpportunityFactoryDao
		extends EntityCollectionPersistence<OfflineIncentiveOpportunityFactory, Long> {

}
