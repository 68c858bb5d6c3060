/*
 * Spring component that binds the shared persisted-collection repository base to
 * MemberDailyAdCount entities keyed by Long member id, backed by the injected DAO.
 */
package com.mimetia.h5g.adv.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adv.aggr.MemberDailyAdCount;
import com.mimetia.h5g.adv.dao.MemberDailyAdCountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberDailyAdCountRepository extends PersistedEntityCollectionRepository<MemberDailyAdCount, Long>{

	@Autowired
	public MemberDailyAdCountRepository(MemberDailyAdCountDao persistedDao) {
		super(persistedDao);
	}
	
}
