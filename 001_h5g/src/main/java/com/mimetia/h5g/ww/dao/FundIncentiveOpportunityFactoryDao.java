/*
 * Persistence contract for FundIncentiveOpportunityFactory aggregates, keyed by Long, with no
 * operations of its own beyond the inherited ones.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.FundIncentiveOpportunityFactory;

public interface FundIncentiveOpportunityFactoryDao
		extends EntityCollectionPersistence<FundIncentiveOpportunityFactory, Long> {

}
