/*
 * Stores FreeWeaponIncentiveOpportunityFactory aggregates in MongoDB via a Spring Data repository;
 * saving wraps the entity in FreeWeaponIncentiveOpportunityFactoryDTO and loading turns the stored
 * DTO back into an entity with toEntity.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.FreeWeaponIncentiveOpportunityFactoryDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.FreeWeaponIncentiveOpportunityFactoryDTORepository;
import com.mimetia.h5g.ww.dto.FreeWeaponIncentiveOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoFreeWeaponIncentiveOpportunityFactoryDao implements FreeWeaponIncentiveOpportunityFactoryDao {

	@Autowired
	private FreeWeaponIncentiveOpportunityFactoryDTORepository repository;

	@Override
	public FreeWeaponIncentiveOpportunityFactory loadOne(Long key) {
		// An absent document gives null instead of throwing, so callers must handle a missing
		// factory themselves.
		FreeWeaponIncentiveOpportunityFactoryDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(FreeWeaponIncentiveOpportunityFactory obj) {
		repository.save(new FreeWeaponIncentiveOpportunityFactoryDTO(obj));
	}

	@Override
	public void remove(Long key) {
		repository.deleteById(key);
	}

}
