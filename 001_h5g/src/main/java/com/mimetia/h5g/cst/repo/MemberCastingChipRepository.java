/*
 * Builds the framework's persisted entity collection repository for MemberCastingChip under Long
 * ids. It sits on top of the MemberCastingChipDao bean that Spring injects through the
 * constructor.
 */
package com.mimetia.h5g.cst.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.cst.aggr.MemberCastingChip;
import com.mimetia.h5g.cst.dao.MemberCastingChipDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberCastingChipRepository extends PersistedEntityCollectionRepository<MemberCastingChip,Long> {

	@Autowired
	public MemberCastingChipRepository(MemberCastingChipDao dao) {
		super(dao);		
	}
	
}
