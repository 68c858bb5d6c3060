/*
 * Stores MemberCasting entities in MongoDB under String ids by converting them to and from
 * MemberCastingDTO through the Spring Data repository.
 */
package com.mimetia.h5g.cst.dao.mongodb;

import com.mimetia.h5g.cst.aggr.MemberCasting;
import com.mimetia.h5g.cst.dao.MemberCastingDao;
import com.mimetia.h5g.cst.dao.mongodb.repository.MemberCastingDTORepository;
import com.mimetia.h5g.cst.dto.MemberCastingDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/***
 * Mongodb 持久实现
 */

@Component
public class MongodbMemberCastingDao implements MemberCastingDao {

	@Autowired
	private  MemberCastingDTORepository repo;
	
		
	public MemberCasting loadOne(String id) {
		// A missing document gives null; otherwise the DTO is unwrapped into the domain entity.
		MemberCastingDTO dto=repo.findById(id).orElse(null);
		if(dto==null) {
			return null;
		}
		return dto.getEntity();
	}


	public void save(MemberCasting entity) {
		repo.save(new MemberCastingDTO(entity));
	}


	public void remove(String id) {		
	}

}
