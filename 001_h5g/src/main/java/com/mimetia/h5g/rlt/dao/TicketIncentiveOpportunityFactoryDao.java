/*
 * Persistence contract for TicketIncentiveOpportunityFactory aggregates keyed by a Long id;
 * MongodbTicketIncentiveOpportunityFactoryDao implements it.
 */
package com.mimetia.h5g.rlt.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunityFactory;

public interface TicketIncentiveOpportunityFactoryDao extends EntityCollectionPersistence<TicketIncentiveOpportunityFactory, Long>{

}
