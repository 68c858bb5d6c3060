/*
 * Persistence contract for CustomerServiceInteraction aggregates keyed by Long ids, using the
 * framework's entity collection operations.
 */
package com.mimetia.h5g.csi.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.csi.aggr.CustomerServiceInteraction;

public interface CustomerServiceInteractionDao extends EntityCollectionPersistence<CustomerServiceInteraction, Long>  {
}
