/*
 * Persistence contract for MemberChVipLevel entities, identified by String keys, with no extra
 * methods.
 */
package com.mimetia.h5g.chv.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.chv.aggr.MemberChVipLevel;

public interface MemberChLevelDao extends EntityCollectionPersistence<MemberChVipLevel,String> {
}
