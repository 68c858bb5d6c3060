/*
 * Persistence contract for MemberCastingChip entities keyed by String, implemented by
 * MongodbMemberCastingChip2Dao.
 */
package com.mimetia.h5g.cst.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.cst.aggr.MemberCastingChip;

public interface MemberCastingChip2Dao extends EntityCollectionPersistence<MemberCastingChip,String> {
	
}
