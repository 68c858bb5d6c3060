/*
 * Persists member accounts through a Spring Data repository, wrapping each aggregate in a DTO when
 * saving and unwrapping it when loading.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberYellowCrystalAccount;
import com.mimetia.h5g.account.dao.MemberYellowCrystalAccountDao;
import com.mimetia.h5g.account.dao.mongodb.repository.MemberYellowCrystalAccountDTORepository;
import com.mimetia.h5g.account.dto.MemberYellowCrystalAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberYellowCrystalAccountDao implements MemberYellowCrystalAccountDao{
	
	@Autowired
	private MemberYellowCrystalAccountDTORepository repo;

	@Override
	public MemberYellowCrystalAccount loadOne(Long id) {
		// The repository returns an Optional, so an absent id becomes null here.
		MemberYellowCrystalAccountDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberYellowCrystalAccount entity) {
		
		// Repository save replaces any document with the same id, so this both creates and
		// overwrites.
		this.repo.save(new MemberYellowCrystalAccountDTO(entity));
		
	}

	@Override
	public void remove(Long id) {
		// Removal is a no-op for this account.
	}

}
