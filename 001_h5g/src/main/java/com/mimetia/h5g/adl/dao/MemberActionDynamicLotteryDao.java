/*
 * Persistence contract for member lottery progress aggregates, stored and looked up by String id.
 */
package com.mimetia.h5g.adl.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLottery;

public interface MemberActionDynamicLotteryDao extends EntityCollectionPersistence<MemberActionDynamicLottery,String> {
}
