/*
 * Stores the per-member, per-lottery draw-ticket records in the generic persisted collection
 * repository, backed by the injected DAO; the lottery service builds their string keys as
 * memberId@lotteryId.
 */
package com.mimetia.h5g.adl.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLotteryDrawTickets;
import com.mimetia.h5g.adl.dao.MemberActionDynamicLotteryDrawTicketsDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberActionDynamicLotteryDrawTicketsRepository
		extends PersistedEntityCollectionRepository<MemberActionDynamicLotteryDrawTickets, String> {

	@Autowired
	public MemberActionDynamicLotteryDrawTicketsRepository(MemberActionDynamicLotteryDrawTicketsDao dao) {
		super(dao);
	}
}
