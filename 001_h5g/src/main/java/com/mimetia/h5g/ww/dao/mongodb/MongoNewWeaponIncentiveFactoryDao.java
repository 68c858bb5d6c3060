/*
 * Stores NewWeaponIncentiveFactory aggregates in MongoDB via a Spring Data repository, wrapping
 * each entity in NewWeaponIncentiveFactoryDTO to save it and rebuilding it with toEntity on load.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.NewWeaponIncentiveFactory;
import com.mimetia.h5g.ww.dao.NewWeaponIncentiveFactoryDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.NewWeaponIncentiveFactoryDTORepository;
import com.mimetia.h5g.ww.dto.NewWeaponIncentiveFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoNewWeaponIncentiveFactoryDao implements NewWeaponIncentiveFactoryDao {

	@Autowired
	private NewWeaponIncentiveFactoryDTORepository repository;

	@Override
	public NewWeaponIncentiveFactory loadOne(Long key) {
		// When the key has no document the method returns null, which callers must handle.
		NewWeaponIncentiveFactoryDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(NewWeaponIncentiveFactory obj) {
		repository.save(new NewWeaponIncentiveFactoryDTO(obj));
	}

	@Override
	public void remove(Long key) {
		repository.deleteById(key);
	}

}
