/*
 * Persistence contract for MemberDayAct records keyed by a Long, adding a single-record update
 * operation.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.tasks.aggr.MemberDayAct;

public interface MemberDayActDao extends EntityCollectionPersistence<MemberDayAct, Long> {

	void update(MemberDayAct memberDayAct);

}
