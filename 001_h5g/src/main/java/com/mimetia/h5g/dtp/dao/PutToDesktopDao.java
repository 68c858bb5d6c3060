/*
 * Persistence contract for PutToDesktop records keyed by the Long member id.
 */
package com.mimetia.h5g.dtp.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.dtp.aggr.PutToDesktop;

public interface PutToDesktopDao extends EntityCollectionPersistence<PutToDesktop, Long> {

}
