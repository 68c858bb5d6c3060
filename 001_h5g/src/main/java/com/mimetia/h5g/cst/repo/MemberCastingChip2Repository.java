/*
 * Builds the framework's persisted entity collection repository for MemberCastingChip under String
 * ids. It sits on top of the MemberCastingChip2Dao bean that Spring injects through the
 * constructor.
 */
package com.mimetia.h5g.cst.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.cst.aggr.MemberCastingChip;
import com.mimetia.h5g.cst.dao.MemberCastingChip2Dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberCastingChip2Repository extends PersistedEntityCollectionRepository<MemberCastingChip,String> {

	@Autowired
	public MemberCastingChip2Repository(MemberCastingChip2Dao dao) {
		super(dao);
	}

}
