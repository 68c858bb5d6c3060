/*
 * Stores TicketIncentiveOpportunityFactory aggregates in MongoDB by wrapping each in a
 * TicketIncentiveOpportunityFactoryDTO and passing it to the Spring Data repository; loading
 * unwraps the stored entity again.
 */
package com.mimetia.h5g.rlt.dao.mongodb;

import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunityFactory;
import com.mimetia.h5g.rlt.dao.TicketIncentiveOpportunityFactoryDao;
import com.mimetia.h5g.rlt.dao.mongodb.repository.TicketIncentiveOpportunityFactoryDTORepository;
import com.mimetia.h5g.rlt.dto.TicketIncentiveOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbTicketIncentiveOpportunityFactoryDao implements TicketIncentiveOpportunityFactoryDao{
	
	@Autowired
	private TicketIncentiveOpportunityFactoryDTORepository repo;

	@Override
	public TicketIncentiveOpportunityFactory loadOne(Long id) {
		// An unknown id gives null rather than an exception.
		TicketIncentiveOpportunityFactoryDTO dto = repo.findById(id).orElse(null);
		
		if (dto == null) {
			return null;
		}
		
		return dto.toEntity();
	}

	@Override
	public void save(TicketIncentiveOpportunityFactory entity) {
		// The DTO takes its id from the entity's getMemberId, so saving a second factory for the
		// same member replaces the first document instead of adding another.
		repo.save(new TicketIncentiveOpportunityFactoryDTO(entity));
	}

	@Override
	public void remove(Long id) {
		repo.deleteById(id);
	}
}
