/*
 * Persistence contract for per-member Gi activity records keyed by String, adding in-place updates
 * of a member's rank, recharge, cost and creation time within one activity.
 */
package com.mimetia.h5g.gi.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.gi.aggr.GiMbrsData;

public interface GiDao extends EntityCollectionPersistence<GiMbrsData, String> {

    void updateGiCount(Long id, int giActivityId, int value);

    void updateGiRecharge(Long id, int giActivityId, int recharge);

    void updateGiCost(Long id, int giActivityId, int cost);

    void updateGiCreateTime(Long memberId, int id, long currTime);
}
