/*
 * Stores and loads MemberDailyAdCount aggregates through a MongoDB repository keyed by a Long id,
 * converting to and from MemberDailyAdCountDTO at each boundary.
 */
package com.mimetia.h5g.adv.dao.mongodb;

import com.mimetia.h5g.adv.aggr.MemberDailyAdCount;
import com.mimetia.h5g.adv.dao.MemberDailyAdCountDao;
import com.mimetia.h5g.adv.dao.mongodb.repository.MemberDailyAdCountDTORepository;
import com.mimetia.h5g.adv.dto.MemberDailyAdCountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberDailyAdCountDao implements MemberDailyAdCountDao{

	@Autowired
	private MemberDailyAdCountDTORepository repo;

	@Override
	public MemberDailyAdCount loadOne(Long id) {
		MemberDailyAdCountDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberDailyAdCount entity) {
		// Each call wraps the entity in a fresh DTO, and MongoRepository.save inserts it or
		// replaces the stored document with the same id.
		repo.save(new MemberDailyAdCountDTO(entity));
	}

	@Override
	public void remove(Long id) {
		
	}
	
}
