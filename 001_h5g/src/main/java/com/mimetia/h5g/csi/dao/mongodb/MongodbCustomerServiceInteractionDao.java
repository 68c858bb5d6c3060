/*
 * Implements the interaction persistence contract over a Spring Data Mongo repository. Entities
 * are wrapped in a DTO on save and unwrapped from it on load.
 */
package com.mimetia.h5g.csi.dao.mongodb;

import com.mimetia.h5g.csi.aggr.CustomerServiceInteraction;
import com.mimetia.h5g.csi.dao.CustomerServiceInteractionDao;
import com.mimetia.h5g.csi.dao.mongodb.repository.CustomerServiceInteractionDTORepository;
import com.mimetia.h5g.csi.dto.CustomerServiceInteractionDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbCustomerServiceInteractionDao implements CustomerServiceInteractionDao {
	@Autowired
	private CustomerServiceInteractionDTORepository repo;
	@Override
	public CustomerServiceInteraction loadOne(Long id) {
		// A missing document becomes null here, so loadOne returns null and callers must handle
		// the absent record.
		CustomerServiceInteractionDTO dto=this.repo.findById(id).orElse(null);
		if(dto==null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(CustomerServiceInteraction entity) {
		this.repo.save(new CustomerServiceInteractionDTO(entity));
	}

	@Override
	public void remove(Long id) {
		
	}

}
