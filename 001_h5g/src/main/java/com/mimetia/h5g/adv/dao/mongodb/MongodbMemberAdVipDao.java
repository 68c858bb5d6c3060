/*
 * Adapts the MemberAdVip aggregate to a Spring Data MongoDB repository. Each entity is wrapped in
 * a MemberAdVipDTO on write and unwrapped on read.
 */
package com.mimetia.h5g.adv.dao.mongodb;

import com.mimetia.h5g.adv.aggr.MemberAdVip;
import com.mimetia.h5g.adv.dao.MemberAdVipDao;
import com.mimetia.h5g.adv.dao.mongodb.repository.MemberAdVipDTORepository;
import com.mimetia.h5g.adv.dto.MemberAdVipDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberAdVipDao implements MemberAdVipDao{

	@Autowired
	private MemberAdVipDTORepository repo;

	@Override
	public MemberAdVip loadOne(Long id) {
		// A missing document becomes null rather than an empty Optional, so callers must
		// null-check what loadOne returns.
		MemberAdVipDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberAdVip entity) {
		repo.save(new MemberAdVipDTO(entity));
	}

	@Override
	public void remove(Long id) {
		
	}
	
}
