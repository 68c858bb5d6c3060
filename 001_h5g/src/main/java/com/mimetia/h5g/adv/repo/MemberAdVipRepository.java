/*
 * Spring component that binds the shared persisted-collection repository base to MemberAdVip
 * entities with Long ids, giving it the injected DAO for storage.
 */
package com.mimetia.h5g.adv.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adv.aggr.MemberAdVip;
import com.mimetia.h5g.adv.dao.MemberAdVipDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberAdVipRepository extends PersistedEntityCollectionRepository<MemberAdVip, Long>{

	@Autowired
	public MemberAdVipRepository(MemberAdVipDao persistedDao) {
		super(persistedDao);
	}
	
}
