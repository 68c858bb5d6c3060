/*
 * Stores ComposeIncentiveOpportunityFactory aggregates in MongoDB through a Spring Data
 * repository, converting in both directions via ComposeIncentiveOpportunityFactoryDTO: its
 * constructor wraps the entity on save and toEntity rebuilds the entity on load.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.ComposeIncentiveOpportunityFactoryDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.ComposeIncentiveOpportunityFactoryDTORepository;
import com.mimetia.h5g.ww.dto.ComposeIncentiveOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoComposeIncentiveOpportunityFactoryDao implements ComposeIncentiveOpportunityFactoryDao {

	@Autowired
	private ComposeIncentiveOpportunityFactoryDTORepository repository;

	@Override
	public ComposeIncentiveOpportunityFactory loadOne(Long key) {
		// A missing document yields null rather than an exception, so callers must null-check the
		// loaded factory.
		ComposeIncentiveOpportunityFactoryDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(ComposeIncentiveOpportunityFactory obj) {
		repository.save(new ComposeIncentiveOpportunityFactoryDTO(obj));
	}

	@Override
	public void remove(Long key) {
		repository.deleteById(key);
	}

}
