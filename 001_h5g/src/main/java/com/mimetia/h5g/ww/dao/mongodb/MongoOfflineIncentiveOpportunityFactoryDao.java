/*
 * Stores OfflineIncentiveOpportunityFactory aggregates in MongoDB through a Spring Data
 * repository, converting in both directions via OfflineIncentiveOpportunityFactoryDTO: its
 * constructor wraps the entity for saving and toEntity rebuilds it after loading.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.OfflineIncentiveOpportunityFactoryDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.OfflineIncentiveOpportunityFactoryDTORepository;
import com.mimetia.h5g.ww.dto.OfflineIncentiveOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoOfflineIncentiveOpportunityFactoryDao implements OfflineIncentiveOpportunityFactoryDao {

	@Autowired
	private OfflineIncentiveOpportunityFactoryDTORepository repository;

	@Override
	public OfflineIncentiveOpportunityFactory loadOne(Long key) {
		// A key with no stored document produces null rather than an exception, so callers must
		// null-check the result.
		OfflineIncentiveOpportunityFactoryDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(OfflineIncentiveOpportunityFactory obj) {
		repository.save(new OfflineIncentiveOpportunityFactoryDTO(obj));
	}

	@Override
	public void remove(Long key) {
		repository.deleteById(key);
	}

}
