/*
 * Spring component that stores and looks up ComposeIncentiveOpportunityFactory aggregates by Long
 * id. It adds nothing of its own: all behaviour comes from PersistedEntityCollectionRepository,
 * which is handed the injected DAO as its persistence.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.ComposeIncentiveOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ComposeIncentiveOpportunityFactoryRepository extends PersistedEntityCollectionRepository<ComposeIncentiveOpportunityFactory, Long> {

	@Autowired
	public ComposeIncentiveOpportunityFactoryRepository(ComposeIncentiveOpportunityFactoryDao persistence) {
		super(persistence);
	}
	
	
}
