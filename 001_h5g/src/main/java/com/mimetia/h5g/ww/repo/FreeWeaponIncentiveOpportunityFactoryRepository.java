/*
 * Spring component that stores and looks up FreeWeaponIncentiveOpportunityFactory aggregates by
 * Long id. It adds nothing of its own: all behaviour comes from
 * PersistedEntityCollectionRepository, which is handed the injected DAO as its persistence.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.FreeWeaponIncentiveOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FreeWeaponIncentiveOpportunityFactoryRepository extends PersistedEntityCollectionRepository<FreeWeaponIncentiveOpportunityFactory, Long> {

	@Autowired
	public FreeWeaponIncentiveOpportunityFactoryRepository(FreeWeaponIncentiveOpportunityFactoryDao persistence) {
		super(persistence);
	}
	
	
}
