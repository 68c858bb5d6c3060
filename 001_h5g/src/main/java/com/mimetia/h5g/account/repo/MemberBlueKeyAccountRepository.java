/*
 * Spring component that acts as the repository for MemberBlueKeyAccount entities with Long ids. It
 * passes its injected DAO straight to the persisted-entity collection base and adds nothing else.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberBlueKeyAccount;
import com.mimetia.h5g.account.dao.MemberBlueKeyAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberBlueKeyAccountRepository 
	extends PersistedEntityCollectionRepository<MemberBlueKeyAccount, Long>{
	@Autowired
	public MemberBlueKeyAccountRepository(MemberBlueKeyAccountDao dao) {
		super(dao);
	}
}
