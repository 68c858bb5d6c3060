/*
 * Spring component that keeps each member's reward-rate assignment keyed by a Long id and persists
 * it through the injected DAO via the framework's collection repository base.
 */
package com.mimetia.h5g.lrd.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.lrd.aggr.MemberRewardRate;
import com.mimetia.h5g.lrd.dao.MemberRewardRateDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberRewardRateRepository extends PersistedEntityCollectionRepository<MemberRewardRate, Long> {
	@Autowired
	public MemberRewardRateRepository(MemberRewardRateDao dao) {
		super(dao);
	}
}
