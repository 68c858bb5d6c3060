/*
 * Spring component that stores and looks up SpeedupIncentiveOpportunityFactory aggregates by Long
 * id. It adds nothing of its own: all behaviour comes from PersistedEntityCollectionRepository,
 * which is handed the injected DAO as its persistence.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.SpeedupIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.SpeedupIncentiveOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpeedupIncentiveOpportunityFactoryRepository extends PersistedEntityCollectionRepository<SpeedupIncentiveOpportunityFactory, Long> {

	@Autowired
	public SpeedupIncentiveOpportunityFactoryRepository(SpeedupIncentiveOpportunityFactoryDao persistence) {
		super(persistence);
	}
	
	
}
