/*
 * Spring component exposing MemberInviteForMoney entities through the framework's persisted entity
 * collection repository, backed by the injected DAO, through which InviteForMoneyService reads,
 * registers and updates invite records.
 */
package com.mimetia.h5g.ifm.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;
import com.mimetia.h5g.ifm.dao.MemberInviteForMoneyDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberInviteForMoneyRepository extends PersistedEntityCollectionRepository<MemberInviteForMoney, Long> {

	@Autowired
	public MemberInviteForMoneyRepository(MemberInviteForMoneyDao dao) {
		super(dao);
	}

}
