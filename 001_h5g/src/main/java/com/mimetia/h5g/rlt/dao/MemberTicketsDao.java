/*
 * Persistence contract for MemberTickets aggregates keyed by a Long id; MongodbMemberTicketsDao
 * implements it.
 */
package com.mimetia.h5g.rlt.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.rlt.aggr.MemberTickets;

public interface MemberTicketsDao extends EntityCollectionPersistence<MemberTickets, Long> {

}
