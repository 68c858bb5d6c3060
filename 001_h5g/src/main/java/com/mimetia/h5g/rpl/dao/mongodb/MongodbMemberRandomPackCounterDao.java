/*
 * Stores MemberRandomPackCounter entities in MongoDB under String ids by wrapping each one in a
 * MemberRandomPackCounterDTO. Both update and putEntity perform the same save, so either
 * overwrites an existing document with the same id.
 */
package com.mimetia.h5g.rpl.dao.mongodb;

import com.mimetia.h5g.rpl.dao.MemberRandomPackCounterDao;
import com.mimetia.h5g.rpl.dao.mongodb.repository.MemberRandomPackCounterDTORepository;
import com.mimetia.h5g.rpl.dto.MemberRandomPackCounterDTO;
import com.mimetia.h5g.template.aggr.MemberRandomPackCounter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberRandomPackCounterDao implements MemberRandomPackCounterDao{

	
	@Autowired
	private MemberRandomPackCounterDTORepository repo;
	
	public void update(MemberRandomPackCounter memberRandomPackCounter) {
		
		repo.save(new  MemberRandomPackCounterDTO(memberRandomPackCounter) );
	}

	
	@Override
	public void putEntity(MemberRandomPackCounter entity) {
		repo.save(new  MemberRandomPackCounterDTO(entity) );
	}

	@Override
	public MemberRandomPackCounter getEntity(String id) {
		// A missing id yields null, so callers must handle an absent counter themselves.
		MemberRandomPackCounterDTO dto = repo.findById(id).orElse(null);
		
		if(dto==null) {
			return null;
		}
		
		return dto.getEntity();
	}

	@Override
	public void removeEntity(String id) {
		
	}

}
