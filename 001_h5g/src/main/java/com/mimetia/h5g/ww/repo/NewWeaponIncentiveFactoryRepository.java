/*
 * Spring component that stores and looks up NewWeaponIncentiveFactory aggregates by Long id. All
 * behaviour comes from PersistedEntityCollectionRepository, which is handed the injected DAO as
 * its persistence.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.NewWeaponIncentiveFactory;
import com.mimetia.h5g.ww.dao.NewWeaponIncentiveFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NewWeaponIncentiveFactoryRepository extends PersistedEntityCollectionRepository<NewWeaponIncentiveFactory, Long> {

	@Autowired
	public NewWeaponIncentiveFactoryRepository(NewWeaponIncentiveFactoryDao persistence) {
		super(persistence);
	}
	
	
}
