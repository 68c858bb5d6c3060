/*
 * Persistence contract for NewWeaponIncentiveFactory aggregates keyed by Long, adding nothing to
 * the inherited persistence operations.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.NewWeaponIncentiveFactory;

public interface NewWeaponIncentiveFactoryDao extends EntityCollectionPersistence<NewWeaponIncentiveFactory, Long> {

}
