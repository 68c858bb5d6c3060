/*
 * Stores MemberCastingChip entities in MongoDB under Long ids. Each entity is wrapped in a
 * MemberCastingChipDTO, and reads and writes go through the Spring Data repository.
 */
package com.mimetia.h5g.cst.dao.mongodb;

import com.mimetia.h5g.cst.aggr.MemberCastingChip;
import com.mimetia.h5g.cst.dao.MemberCastingChipDao;
import com.mimetia.h5g.cst.dao.mongodb.repository.MemberCastingChipDTORepository;
import com.mimetia.h5g.cst.dto.MemberCastingChipDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

/***
 * Mongodb 持久实现
 */


@Component
public class MongodbMemberCastingChipDao implements MemberCastingChipDao {

	@Autowired
	private MemberCastingChipDTORepository repo;
	
	 @Autowired  
	 private MongoTemplate mongoTemplate;
	
	public MemberCastingChip loadOne(Long id) {
		// An empty Optional for a missing id becomes null, so callers get null rather than an
		// exception.
		MemberCastingChipDTO dto=repo.findById(id).orElse(null);
		if(dto==null) {
			return null;
		}
		return dto.getEntity();
	}


	public void save(MemberCastingChip entity) {
		// The entity is converted to a fresh DTO on every save and upserted by its id.
		repo.save(new MemberCastingChipDTO(entity));
	}


	public void remove(Long id) {		
	}	
	
}
