/*
 * Stores MemberRewardOpportunity entities in MongoDB by wrapping each one in a DTO and handing it
 * to a Spring Data repository. Loading unwraps the DTO again, and removal deletes by id.
 */
package com.mimetia.h5g.lrd.dao.mongodb;

import com.mimetia.h5g.lrd.aggr.MemberRewardOpportunity;
import com.mimetia.h5g.lrd.dao.MemberRewardOpportunityDao;
import com.mimetia.h5g.lrd.dao.mongodb.repository.MemberRewardOpportunityDTORepository;
import com.mimetia.h5g.lrd.dto.MemberRewardOpportunityDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberRewardOpportunityDao implements MemberRewardOpportunityDao{

	@Autowired
	private MemberRewardOpportunityDTORepository repo;
	
	@Override
	public MemberRewardOpportunity loadOne(Long key) {
		// An absent document becomes null rather than an empty Optional or an exception, so
		// callers must check for null.
		MemberRewardOpportunityDTO dto = repo.findById(key).orElse(null);
		return dto == null ? null:dto.getEntity();
	}

	@Override
	public void save(MemberRewardOpportunity entity) {
		repo.save(new MemberRewardOpportunityDTO(entity));
	}

	@Override
	public void remove(Long key) {
		repo.deleteById(key);
	}

}
