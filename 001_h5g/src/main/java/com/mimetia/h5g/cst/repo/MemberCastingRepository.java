/*
 * Builds the framework's persisted entity collection repository for MemberCasting under String
 * ids. It sits on top of the MemberCastingDao bean that Spring injects through the constructor.
 */
package com.mimetia.h5g.cst.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.cst.aggr.MemberCasting;
import com.mimetia.h5g.cst.dao.MemberCastingDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberCastingRepository extends PersistedEntityCollectionRepository<MemberCasting,String> {

	@Autowired
	public MemberCastingRepository(MemberCastingDao dao) {
		super(dao);
	}

}
