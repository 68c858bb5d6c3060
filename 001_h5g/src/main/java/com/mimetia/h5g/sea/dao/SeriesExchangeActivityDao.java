/*
 * Entity persistence for SeriesExchangeActivity keyed by String id; it declares no extra methods.
 */
package com.mimetia.h5g.sea.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.sea.aggr.SeriesExchangeActivity;

public interface SeriesExchangeActivityDao extends EntityCollectionPersistence<SeriesExchangeActivity, String> {
}
