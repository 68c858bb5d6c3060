/*
 * Stores MemberRewardRate entities in MongoDB through a Spring Data repository. Each entity is
 * converted to a DTO on save and unwrapped back to the entity on load.
 */
package com.mimetia.h5g.lrd.dao.mongodb;

import com.mimetia.h5g.lrd.aggr.MemberRewardRate;
import com.mimetia.h5g.lrd.dao.MemberRewardRateDao;
import com.mimetia.h5g.lrd.dao.mongodb.repository.MemberRewardRateDTORepository;
import com.mimetia.h5g.lrd.dto.MemberRewardRateDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberRewardRateDao implements MemberRewardRateDao{

	@Autowired
	private MemberRewardRateDTORepository repo;
	
	@Override
	public MemberRewardRate loadOne(Long key) {
		// An id with no document yields null, not an exception, so callers must check for null.
		MemberRewardRateDTO dto = repo.findById(key).orElse(null);
		return dto == null ? null:dto.getEntity();
	}

	@Override
	public void save(MemberRewardRate entity) {
		repo.save(new MemberRewardRateDTO(entity));

	}

	@Override
	public void remove(Long key) {

	}

}
