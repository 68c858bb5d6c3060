/*
 * Stores LotteryIncentiveOpportunityFactory entities in MongoDB through a Spring Data repository.
 * Entities are wrapped in a DTO on save and rebuilt with toEntity on load, so the entity itself
 * never touches the repository.
 */
package com.mimetia.h5g.llr.dao.mongodb;

import com.mimetia.h5g.llr.aggr.LotteryIncentiveOpportunityFactory;
import com.mimetia.h5g.llr.dao.LotteryIncentiveOpportunityFactoryDao;
import com.mimetia.h5g.llr.dao.mongodb.repository.LotteryIncentiveOpportunityFactoryDTORepository;
import com.mimetia.h5g.llr.dto.LotteryIncentiveOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbLotteryIncentiveOpportunityFactoryDao implements LotteryIncentiveOpportunityFactoryDao {
	
	@Autowired
	private LotteryIncentiveOpportunityFactoryDTORepository repository;
	
	@Override
	public LotteryIncentiveOpportunityFactory loadOne(String id) {
		// An unknown id yields null rather than an exception, so callers must check the result
		// before use.
		LotteryIncentiveOpportunityFactoryDTO dto = repository.findById(id).orElse(null);
		if (null != dto) {
			return dto.toEntity();
		}
		return null;
	}

	@Override
	public void save(LotteryIncentiveOpportunityFactory entity) {
		// A new DTO is built from the entity on every call, so changes made to the entity after
		// saving are not stored.
		repository.save(new LotteryIncentiveOpportunityFactoryDTO(entity));
	}

	@Override
	public void remove(String id) {
		// Deletes by id through the repository; nothing is loaded or checked first.
		repository.deleteById(id);
	}
	
}
