/*
 * Maps the blue-crystal domain account to and from its DTO around a Spring Data repository:
 * loadOne turns a stored DTO back into the entity, save wraps the entity in a new DTO and writes
 * it.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberBlueCrystalAccount;
import com.mimetia.h5g.account.dao.MemberBlueCrystalAccountDao;
import com.mimetia.h5g.account.dao.mongodb.repository.MemberBlueCrystalAccountDTORepository;
import com.mimetia.h5g.account.dto.MemberBlueCrystalAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 蓝水晶仓储实现
 *
 */
@Component
public class MongodbMemberBlueCrystalAccountDao implements MemberBlueCrystalAccountDao{
	@Autowired
	private MemberBlueCrystalAccountDTORepository repo;

	@Override
	public MemberBlueCrystalAccount loadOne(Long id) {
		// orElse(null) turns an absent id into null, so callers test for null rather than handle
		// Optional.
		MemberBlueCrystalAccountDTO  dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberBlueCrystalAccount entity) {
		// A fresh DTO is built from the entity on each call; nothing from an earlier load is
		// reused.
		repo.save(new MemberBlueCrystalAccountDTO(entity));
		
	}

	@Override
	public void remove(Long id) {
		
		
	}
}
