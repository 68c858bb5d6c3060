/*
 * Spring component that gives persisted-collection repository access to each member's ad-ticket
 * aggregate, keyed by a Long id, with storage work passed to the injected MemberADTicketsDao
 * through the superclass.
 */
package com.mimetia.h5g.adt.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adt.aggr.MemberADTickets;
import com.mimetia.h5g.adt.dao.MemberADTicketsDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberADTicketsRepository extends PersistedEntityCollectionRepository<MemberADTickets, Long>{
	@Autowired
	public MemberADTicketsRepository(MemberADTicketsDao memberADTicketsDao) {
		super(memberADTicketsDao);
		
	}
	
}
