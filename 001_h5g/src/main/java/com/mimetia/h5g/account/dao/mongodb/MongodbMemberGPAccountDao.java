/*
 * Maps the GP domain account to and from its DTO around a Spring Data repository: loadOne turns a
 * stored DTO back into the entity, save wraps the entity in a new DTO and writes it.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberGPAccount;
import com.mimetia.h5g.account.dao.MemberGPAccountDao;
import com.mimetia.h5g.account.dao.mongodb.repository.MemberGPAccountDTORepository;
import com.mimetia.h5g.account.dto.MemberGPAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * GP仓储实现
 *
 */
@Component
public class MongodbMemberGPAccountDao implements MemberGPAccountDao{
	@Autowired
	private MemberGPAccountDTORepository repo;

	@Override
	public MemberGPAccount loadOne(Long id) {
		// orElse(null) turns an absent id into null, so callers test for null rather than
		// Optional.
		MemberGPAccountDTO  dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberGPAccount entity) {
		// A fresh DTO is built from the entity on each call.
		repo.save(new MemberGPAccountDTO(entity));
		
	}

	@Override
	public void remove(Long id) {
		
		
	}
}
