/*
 * Declares the persistence contract for member bought-reward entities, keyed by a string id.
 */
package com.mimetia.h5g.bgw.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.bgw.aggr.MemberBoughtReward;

public interface MemberBoughtRewardDao extends EntityCollectionPersistence<MemberBoughtReward, String> {
}
