/*
 * Stores MemberCastingChip entities in MongoDB under String ids, wrapping each one in a
 * MemberCastingChip2DTO. Writes go through the Spring Data repository and reads go through
 * MongoTemplate, both on the DTO class.
 */
package com.mimetia.h5g.cst.dao.mongodb;

import com.mimetia.h5g.cst.aggr.MemberCastingChip;
import com.mimetia.h5g.cst.dao.MemberCastingChip2Dao;
import com.mimetia.h5g.cst.dao.mongodb.repository.MemberCastingChip2DTORepository;
import com.mimetia.h5g.cst.dto.MemberCastingChip2DTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

/***
 * Mongodb 持久实现
 */

@Component
public class MongodbMemberCastingChip2Dao implements MemberCastingChip2Dao {

	@Autowired
	private MemberCastingChip2DTORepository repo;
	
	 @Autowired  
	 private MongoTemplate mongoTemplate;
	
	
	/**
	 * Returns null when no document has this id; otherwise returns the entity unwrapped from the
	 * DTO.
	 */
	public MemberCastingChip loadOne(String id) {
		MemberCastingChip2DTO dto=mongoTemplate.findById(id, MemberCastingChip2DTO.class);
		if(dto==null) {
			return null;
		}
		return dto.getEntity();
	}


	public void save(MemberCastingChip entity) {
		// Each save wraps the entity in a new DTO, and the repository inserts or replaces it by
		// the DTO's id.
		repo.save(new MemberCastingChip2DTO(entity));
	}


	public void remove(String id) {		
	}

}
