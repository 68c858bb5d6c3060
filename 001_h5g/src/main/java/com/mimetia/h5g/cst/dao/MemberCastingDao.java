/*
 * Persistence contract for MemberCasting entities keyed by String, implemented by
 * MongodbMemberCastingDao.
 */
package com.mimetia.h5g.cst.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.cst.aggr.MemberCasting;

public interface MemberCastingDao extends EntityCollectionPersistence<MemberCasting,String> {
	
}
