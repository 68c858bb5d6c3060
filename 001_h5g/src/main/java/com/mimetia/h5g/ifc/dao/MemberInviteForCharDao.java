/*
 * Declares the persistence contract for per-member invite-for-character records, keyed by member
 * id.
 */
package com.mimetia.h5g.ifc.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;

public interface MemberInviteForCharDao extends EntityCollectionPersistence<MemberInviteForChar, Long> {

}
