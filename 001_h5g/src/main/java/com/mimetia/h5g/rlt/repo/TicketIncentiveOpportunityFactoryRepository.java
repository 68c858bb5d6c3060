/*
 * Spring component that exposes TicketIncentiveOpportunityFactory aggregates through the
 * framework's persisted entity-collection repository; the injected DAO goes to the base class,
 * which uses it for storage.
 */
package com.mimetia.h5g.rlt.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunityFactory;
import com.mimetia.h5g.rlt.dao.TicketIncentiveOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TicketIncentiveOpportunityFactoryRepository extends PersistedEntityCollectionRepository<TicketIncentiveOpportunityFactory, Long>{
	
	@Autowired
	public TicketIncentiveOpportunityFactoryRepository(TicketIncentiveOpportunityFactoryDao dao) {
		super(dao);
	}
}
