/*
 * Spring component that stores and looks up FundIncentiveOpportunityFactory aggregates by Long id.
 * All behaviour comes from PersistedEntityCollectionRepository, which is handed the injected DAO
 * as its persistence.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.FundIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.FundIncentiveOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FundIncentiveOpportunityFactoryRepository extends PersistedEntityCollectionRepository<FundIncentiveOpportunityFactory, Long> {

	@Autowired
	public FundIncentiveOpportunityFactoryRepository(FundIncentiveOpportunityFactoryDao persistence) {
		super(persistence);
	}
	
	
}
