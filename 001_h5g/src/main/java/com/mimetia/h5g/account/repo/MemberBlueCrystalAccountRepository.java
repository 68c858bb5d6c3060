/*
 * Spring component that acts as the repository for MemberBlueCrystalAccount entities keyed by
 * Long. The constructor hands the injected DAO to the persisted-entity collection base, and the
 * class adds no behaviour of its own.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberBlueCrystalAccount;
import com.mimetia.h5g.account.dao.MemberBlueCrystalAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberBlueCrystalAccountRepository 
	extends PersistedEntityCollectionRepository<MemberBlueCrystalAccount, Long>{
	@Autowired
	public MemberBlueCrystalAccountRepository(MemberBlueCrystalAccountDao dao) {
		super(dao);
	}
}
