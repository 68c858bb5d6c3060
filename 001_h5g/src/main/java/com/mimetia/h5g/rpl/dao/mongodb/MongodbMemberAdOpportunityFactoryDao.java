/*
 * Implements MemberAdOpportunityFactoryDao over a Spring Data MongoDB repository. Each entity is
 * wrapped in a MemberAdOpportunityFactoryDTO on save and unwrapped on load, so the stored document
 * is the DTO, not the entity itself.
 */
package com.mimetia.h5g.rpl.dao.mongodb;

import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;
import com.mimetia.h5g.rpl.dao.MemberAdOpportunityFactoryDao;
import com.mimetia.h5g.rpl.dao.mongodb.repository.MemberAdOpportunityFactoryDTORepository;
import com.mimetia.h5g.rpl.dto.MemberAdOpportunityFactoryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberAdOpportunityFactoryDao implements MemberAdOpportunityFactoryDao{

	
	@Autowired
	private  MemberAdOpportunityFactoryDTORepository  repo;

	
	@Override
	public MemberAdOpportunityFactory loadOne(Long id) {
		
	    MemberAdOpportunityFactoryDTO dto = repo.findById(id).orElse(null);
	    
	    // An id with no stored document loads as null rather than throwing.
	    if(dto==null) {
	    	return null;
	    }
	    
		return dto.getEntity();
	}

	@Override
	public void save(MemberAdOpportunityFactory entity) {
		
		// Spring Data's save writes the whole DTO, inserting it or replacing a document with the
		// same id.
		repo.save(new MemberAdOpportunityFactoryDTO(entity) );
		
	}

	@Override
	public void remove(Long id) {
		
	}
}
