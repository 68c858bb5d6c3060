/*
 * Spring component that binds the shared persisted-collection repository base to
 * MemberDailyLevelRewards entities keyed by Long member id, backed by the injected DAO for
 * persistence.
 */
package com.mimetia.h5g.adv.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adv.aggr.MemberDailyLevelRewards;
import com.mimetia.h5g.adv.dao.MemberDailyLevelRewardsDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberDailyLevelRewardsRepository extends PersistedEntityCollectionRepository<MemberDailyLevelRewards, Long>{

	@Autowired
	public MemberDailyLevelRewardsRepository(MemberDailyLevelRewardsDao persistedDao) {
		super(persistedDao);
	}
	
}
