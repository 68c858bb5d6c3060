/*
 * Maps the gold domain account to and from its DTO around a Spring Data repository: loadOne turns
 * a stored DTO back into the entity, save wraps the entity in a new DTO and writes it.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.dao.MemberGoldAccountDao;
import com.mimetia.h5g.account.dao.mongodb.repository.MemberGoldAccountDTORepository;
import com.mimetia.h5g.account.dto.MemberGoldAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 金币仓储实现
 *
 */
@Component
public class MongodbMemberGoldAccountDao implements MemberGoldAccountDao{
	@Autowired
	private MemberGoldAccountDTORepository repo;

	@Override
	public MemberGoldAccount loadOne(Long id) {
		// orElse(null) turns an absent id into null, so callers test for null rather than
		// Optional.
		MemberGoldAccountDTO  dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberGoldAccount entity) {
		// A fresh DTO is built from the entity on each call.
		repo.save(new MemberGoldAccountDTO(entity));
		
	}

	@Override
	public void remove(Long id) {
		
		
	}
}
