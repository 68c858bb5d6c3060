/*
 * Stores FundIncentiveOpportunityFactory aggregates in MongoDB via a Spring Data repository,
 * wrapping the entity in FundIncentiveOpportunityFactoryDTO on save and calling toEntity on the
 * stored DTO when loading.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.FundIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.dao.FundIncentiveOpportunityFactoryDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.FundIncentiveOpportunityFactoryDTORepository;
import com.mimetia.h5g.ww.dto.FundIncentiveOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoFundIncentiveOpportunityFactoryDao implements FundIncentiveOpportunityFactoryDao {

	@Autowired
	private FundIncentiveOpportunityFactoryDTORepository repository;

	@Override
	public FundIncentiveOpportunityFactory loadOne(Long key) {
		// No document under this key yields null, not an exception, so callers must check the
		// result.
		FundIncentiveOpportunityFactoryDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(FundIncentiveOpportunityFactory obj) {
		repository.save(new FundIncentiveOpportunityFactoryDTO(obj));
	}

	@Override
	public void remove(Long key) {
		repository.deleteById(key);
	}

}
