/*
 * Maps the diamond domain account to and from its DTO around a Spring Data repository: loadOne
 * turns a stored DTO back into the entity, save wraps the entity in a new DTO and writes it.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberDiamondAccount;
import com.mimetia.h5g.account.dao.MemberDiamondAccountDao;
import com.mimetia.h5g.account.dao.mongodb.repository.MemberDiamondAccountDTORepository;
import com.mimetia.h5g.account.dto.MemberDiamondAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 钻石仓储实现
 *
 */
@Component
public class MongodbMemberDiamondAccountDao implements MemberDiamondAccountDao{
	@Autowired
	private MemberDiamondAccountDTORepository repo;

	@Override
	public MemberDiamondAccount loadOne(Long id) {
		// orElse(null) turns an absent id into null, so callers test for null rather than handle
		// Optional.
		MemberDiamondAccountDTO  dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberDiamondAccount entity) {
		// A fresh DTO is built from the entity on each call and handed to the repository.
		repo.save(new MemberDiamondAccountDTO(entity));
		
	}

	@Override
	public void remove(Long id) {
		
		
	}
}
