/*
 * Persistence contract for MemberInviteForMoney entities keyed by Long, implemented over MongoDB
 * and wrapped by the repository.
 */
package com.mimetia.h5g.ifm.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;

public interface MemberInviteForMoneyDao extends EntityCollectionPersistence<MemberInviteForMoney, Long> {

}
