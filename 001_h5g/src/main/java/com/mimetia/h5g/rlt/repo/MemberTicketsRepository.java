/*
 * Spring component that exposes MemberTickets through the framework's persisted entity-collection
 * repository, passing the injected MemberTicketsDao to the base class for storage.
 */
package com.mimetia.h5g.rlt.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rlt.aggr.MemberTickets;
import com.mimetia.h5g.rlt.dao.MemberTicketsDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberTicketsRepository extends PersistedEntityCollectionRepository<MemberTickets, Long>{

	@Autowired
	public MemberTicketsRepository(MemberTicketsDao memberTicketsDao) {
		super(memberTicketsDao);
	}
}
