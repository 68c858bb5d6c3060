/*
 * Persistence contract for WorkshopStore aggregates keyed by Long, adding a single-field update of
 * the free commodity weapon acquired time and retrieval of a set of ids.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.WorkshopStore;

import java.util.Set;

public interface WorkshopStoreDao extends EntityCollectionPersistence<WorkshopStore, Long> {

	void updateFreeCommodityWeaponAcquiredTime(Long memberId, long freeCommodityWeaponAcquiredTime);

	Set<Long> getIdSet();

}
