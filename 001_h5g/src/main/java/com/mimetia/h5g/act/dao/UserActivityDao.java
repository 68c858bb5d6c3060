/*
 * Persistence contract for UserActivityBean records, keyed by Long ids.
 */
package com.mimetia.h5g.act.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.act.dto.UserActivityBean;

public interface UserActivityDao extends EntityCollectionPersistence<UserActivityBean, Long> {
}
