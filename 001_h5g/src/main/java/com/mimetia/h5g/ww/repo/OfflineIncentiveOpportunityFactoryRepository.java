/*
 * Spring component that stores and looks up OfflineIncentiveOpportunityFactory aggregates by Long
 * id. It adds nothing of its own: all behaviour comes from PersistedEntityCollectionRepository,
 * which is handed the injected DAO as its persistence.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.OfflineIncentiveOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OfflineIncentiveOpportunityFactoryRepository extends PersistedEntityCollectionRepository<OfflineIncentiveOpportunityFactory, Long> {

	@Autowired
	public OfflineIncentiveOpportunityFactoryRepository(OfflineIncentiveOpportunityFactoryDao persistence) {
		super(persistence);
	}
	
	
}
