/*
 * Spring component that keeps member reward opportunities keyed by a Long id and hands their
 * persistence to the injected DAO through the framework's persisted collection repository base.
 */
package com.mimetia.h5g.lrd.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.lrd.aggr.MemberRewardOpportunity;
import com.mimetia.h5g.lrd.dao.MemberRewardOpportunityDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberRewardOpportunityRepository
		extends PersistedEntityCollectionRepository<MemberRewardOpportunity, Long> {
	@Autowired
	public MemberRewardOpportunityRepository(MemberRewardOpportunityDao dao) {
		// The DAO given here is the one the base class loads from and saves to.
		super(dao);
	}
}
