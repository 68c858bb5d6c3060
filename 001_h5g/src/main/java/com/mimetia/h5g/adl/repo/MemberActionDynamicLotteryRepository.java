/*
 * Stores each member's progress record for one lottery in the generic persisted collection
 * repository and its DAO, under the string key memberId@lotteryId that the lottery service forms.
 */
package com.mimetia.h5g.adl.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLottery;
import com.mimetia.h5g.adl.dao.MemberActionDynamicLotteryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberActionDynamicLotteryRepository
		extends PersistedEntityCollectionRepository<MemberActionDynamicLottery, String> {

	@Autowired
	public MemberActionDynamicLotteryRepository(MemberActionDynamicLotteryDao dao) {
		super(dao);
	}

}
