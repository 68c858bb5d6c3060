/*
 * Spring component that acts as the repository for MemberGPAccount entities with Long ids. It only
 * forwards its injected DAO to the persisted-entity collection base.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberGPAccount;
import com.mimetia.h5g.account.dao.MemberGPAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberGPAccountRepository 
	extends PersistedEntityCollectionRepository<MemberGPAccount, Long>{
	
	@Autowired
	public MemberGPAccountRepository(MemberGPAccountDao dao) {
		super(dao);
	}
}
