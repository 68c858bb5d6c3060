/*
 * Maps the blue-key domain account to and from its DTO around a Spring Data repository: loadOne
 * turns a stored DTO back into the entity, save wraps the entity in a new DTO and writes it.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberBlueKeyAccount;
import com.mimetia.h5g.account.dao.MemberBlueKeyAccountDao;
import com.mimetia.h5g.account.dao.mongodb.repository.MemberBlueKeyAccountDTORepository;
import com.mimetia.h5g.account.dto.MemberBlueKeyAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 蓝钥匙仓储实现
 *
 */
@Component
public class MongodbMemberBlueKeyAccountDao implements MemberBlueKeyAccountDao{
	@Autowired
	private MemberBlueKeyAccountDTORepository repo;

	@Override
	public MemberBlueKeyAccount loadOne(Long id) {
		// orElse(null) turns an absent id into null, so callers test for null rather than handle
		// Optional.
		MemberBlueKeyAccountDTO  dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberBlueKeyAccount entity) {
		// A fresh DTO is built from the entity on each call and handed to the repository.
		repo.save(new MemberBlueKeyAccountDTO(entity));
		
	}

	@Override
	public void remove(Long id) {
		
		
	}
}
