/*
 * Persistence contract for MemberADTickets keyed by a Long id, taking its load, save and remove
 * operations from the framework base interface.
 */
package com.mimetia.h5g.adt.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.adt.aggr.MemberADTickets;

public interface MemberADTicketsDao extends EntityCollectionPersistence<MemberADTickets, Long> {

}
