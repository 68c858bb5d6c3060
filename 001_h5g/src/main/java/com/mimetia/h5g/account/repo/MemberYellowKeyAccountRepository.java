/*
 * Spring component that acts as the repository for MemberYellowKeyAccount entities with Long ids.
 * It passes its injected DAO straight to the persisted-entity collection base and adds nothing
 * else.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberYellowKeyAccount;
import com.mimetia.h5g.account.dao.MemberYellowKeyAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberYellowKeyAccountRepository 
	extends PersistedEntityCollectionRepository<MemberYellowKeyAccount, Long>{
	@Autowired
	public MemberYellowKeyAccountRepository(MemberYellowKeyAccountDao dao) {
		super(dao);
	}
}
