/*
 * Persistence contract for MemberWeekAct records keyed by a Long, adding an update operation for
 * one record.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.tasks.aggr.MemberWeekAct;

public interface MemberWeekActDao extends EntityCollectionPersistence<MemberWeekAct, Long> {

	void update(MemberWeekAct acts);


}
