/*
 * Implements MemberAdOpportunityFactory2Dao over a Spring Data MongoDB repository. Each entity is
 * wrapped in a MemberAdOpportunityFactory2DTO on save and unwrapped on load, so the stored
 * document is the DTO, not the entity itself.
 */
package com.mimetia.h5g.rpl.dao.mongodb;

import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;
import com.mimetia.h5g.rpl.dao.MemberAdOpportunityFactory2Dao;
import com.mimetia.h5g.rpl.dao.mongodb.repository.MemberAdOpportunityFactoryDTO2Repository;
import com.mimetia.h5g.rpl.dto.MemberAdOpportunityFactory2DTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberAdOpportunityFactory2Dao implements MemberAdOpportunityFactory2Dao{

	@Autowired
	private  MemberAdOpportunityFactoryDTO2Repository  repo;
	
	
	
	@Override
	public MemberAdOpportunityFactory loadOne(Long id) {
		
		MemberAdOpportunityFactory2DTO dto = repo.findById(id).orElse(null);
		
		// An id with no stored document loads as null rather than throwing.
		if( dto==null) {
			return null;
		}
		
		return dto.getEntity();
	}

	@Override
	public void save(MemberAdOpportunityFactory entity) {
		
		// Spring Data's save writes the whole DTO, inserting it or replacing a document with the
		// same id.
		repo.save(new MemberAdOpportunityFactory2DTO(entity) );
		
	}

	@Override
	public void remove(Long id) {
		
	}

}
