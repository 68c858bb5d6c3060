/*
 * Persistence contract for MemberCastingChip entities keyed by Long, implemented by
 * MongodbMemberCastingChipDao.
 */
package com.mimetia.h5g.cst.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.cst.aggr.MemberCastingChip;

public interface MemberCastingChipDao extends EntityCollectionPersistence<MemberCastingChip,Long> {
	
}
