/*
 * Persistence contract for FreeWeaponIncentiveOpportunityFactory aggregates keyed by Long; it
 * declares nothing beyond the inherited persistence operations.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunityFactory;

public interface FreeWeaponIncentiveOpportunityFactoryDao
		extends EntityCollectionPersistence<FreeWeaponIncentiveOpportunityFactory, Long> {

}
