/*
 * Persistence contract for MonthlyCard entities keyed by Long ids, adding no own methods.
 */
package com.mimetia.h5g.mc.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.mc.aggr.MonthlyCard;

public interface MonthlyCardDao extends EntityCollectionPersistence<MonthlyCard, Long> {
}
