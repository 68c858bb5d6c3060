/*
 * Spring component that acts as the repository for MemberYellowCrystalAccount entities keyed by
 * Long. The constructor hands the injected DAO to the persisted-entity collection base, and the
 * class adds no behaviour of its own.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberYellowCrystalAccount;
import com.mimetia.h5g.account.dao.MemberYellowCrystalAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberYellowCrystalAccountRepository 
	extends PersistedEntityCollectionRepository<MemberYellowCrystalAccount, Long>{
	@Autowired
	public MemberYellowCrystalAccountRepository(MemberYellowCrystalAccountDao dao) {
		super(dao);
	}
}
