/*
 * Spring component that acts as the repository for MemberDiamondAccount entities with Long ids.
 * The injected DAO goes straight to the persisted-entity collection base, which supplies every
 * operation.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberDiamondAccount;
import com.mimetia.h5g.account.dao.MemberDiamondAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberDiamondAccountRepository 
	extends PersistedEntityCollectionRepository<MemberDiamondAccount, Long>{
	@Autowired
	public MemberDiamondAccountRepository(MemberDiamondAccountDao dao) {
		super(dao);
	}
}
