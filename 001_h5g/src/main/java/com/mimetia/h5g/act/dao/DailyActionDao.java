/*
 * Persistence contract for DailyAction aggregates keyed by String ids.
 */
package com.mimetia.h5g.act.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.act.aggr.DailyAction;

public interface DailyActionDao extends EntityCollectionPersistence<DailyAction, String> {
}
