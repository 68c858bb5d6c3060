/*
 * Persistence contract for ComposeIncentiveOpportunityFactory aggregates keyed by Long, declaring
 * nothing beyond the inherited persistence operations.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunityFactory;

public interface ComposeIncentiveOpportunityFactoryDao
		extends EntityCollectionPersistence<ComposeIncentiveOpportunityFactory, Long> {

}
