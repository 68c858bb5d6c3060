/*
 * Sits between the MemberDailyLevelRewards aggregate and MongoDB. loadOne reads a
 * MemberDailyLevelRewardsDTO by Long id and returns its entity, and save wraps the entity in a new
 * DTO.
 */
package com.mimetia.h5g.adv.dao.mongodb;

import com.mimetia.h5g.adv.aggr.MemberDailyLevelRewards;
import com.mimetia.h5g.adv.dao.MemberDailyLevelRewardsDao;
import com.mimetia.h5g.adv.dao.mongodb.repository.MemberDailyLevelRewardsDTORepository;
import com.mimetia.h5g.adv.dto.MemberDailyLevelRewardsDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberDailyLevelRewardsDao implements MemberDailyLevelRewardsDao{

	@Autowired
	private MemberDailyLevelRewardsDTORepository repo;

	@Override
	public MemberDailyLevelRewards loadOne(Long id) {
		// findById yields an Optional, and orElse(null) turns a missing document into a null
		// return, which goes straight back to the caller.
		MemberDailyLevelRewardsDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberDailyLevelRewards entity) {
		repo.save(new MemberDailyLevelRewardsDTO(entity));
	}

	@Override
	public void remove(Long id) {
		
	}
	
}
