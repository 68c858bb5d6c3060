/*
 * Spring-managed repository for member bought-reward records, backed by the injected DAO, with its
 * lookup and update behaviour inherited from the framework base class.
 */
package com.mimetia.h5g.bgw.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.bgw.aggr.MemberBoughtReward;
import com.mimetia.h5g.bgw.dao.MemberBoughtRewardDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberBoughtRewardRepository extends PersistedEntityCollectionRepository<MemberBoughtReward, String> {

	@Autowired
	public MemberBoughtRewardRepository(MemberBoughtRewardDao dao) {
		super(dao);
	}

}
