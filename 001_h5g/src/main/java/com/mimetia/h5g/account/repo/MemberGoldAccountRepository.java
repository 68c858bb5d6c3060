/*
 * Spring component that acts as the repository for MemberGoldAccount entities with Long ids. It
 * hands the injected DAO to the persisted-entity collection base and defines nothing further.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.dao.MemberGoldAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberGoldAccountRepository 
	extends PersistedEntityCollectionRepository<MemberGoldAccount, Long>{
	@Autowired
	public MemberGoldAccountRepository(MemberGoldAccountDao dao) {
		super(dao);
	}
}
