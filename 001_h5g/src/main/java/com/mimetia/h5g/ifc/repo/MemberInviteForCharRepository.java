/*
 * Spring-managed aggregate repository for per-member invite records; load, save and remove are
 * delegated to the injected DAO.
 */
package com.mimetia.h5g.ifc.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;
import com.mimetia.h5g.ifc.dao.MemberInviteForCharDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberInviteForCharRepository extends PersistedEntityCollectionRepository<MemberInviteForChar, Long> {

	/**
	 * The DAO given here is the base repository's only storage backend.
	 */
	@Autowired
	public MemberInviteForCharRepository(MemberInviteForCharDao dao) {
		super(dao);
	}

}
