/*
 * Persistence contract for member draw-ticket aggregates, which are loaded, saved and removed
 * through a String id.
 */
package com.mimetia.h5g.adl.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLotteryDrawTickets;

public interface MemberActionDynamicLotteryDrawTicketsDao extends EntityCollectionPersistence<MemberActionDynamicLotteryDrawTickets,String> {
}
