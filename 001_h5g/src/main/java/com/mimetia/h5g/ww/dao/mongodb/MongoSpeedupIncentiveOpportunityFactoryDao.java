/*
 * Stores SpeedupIncentiveOpportunityFactory aggregates in MongoDB through a Spring Data
 * repository, converting via SpeedupIncentiveOpportunityFactoryDTO: its constructor wraps the
 * entity for saving and toEntity rebuilds the entity after loading.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.SpeedupIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.SpeedupIncentiveOpportunityFactoryDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.SpeedupIncentiveOpportunityFactoryDTORepository;
import com.mimetia.h5g.ww.dto.SpeedupIncentiveOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoSpeedupIncentiveOpportunityFactoryDao implements SpeedupIncentiveOpportunityFactoryDao {

	@Autowired
	private SpeedupIncentiveOpportunityFactoryDTORepository repository;

	@Override
	public SpeedupIncentiveOpportunityFactory loadOne(Long key) {
		// A missing document yields null rather than an exception, so callers must null-check the
		// loaded factory.
		SpeedupIncentiveOpportunityFactoryDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(SpeedupIncentiveOpportunityFactory obj) {
		repository.save(new SpeedupIncentiveOpportunityFactoryDTO(obj));
	}

	@Override
	public void remove(Long key) {
		repository.deleteById(key);
	}

}
