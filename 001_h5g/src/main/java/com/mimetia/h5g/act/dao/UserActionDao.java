/*
 * Persistence contract for UserAction entities keyed by String ids.
 */
package com.mimetia.h5g.act.dao;

import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

public interface UserActionDao extends EntityCollectionPersistence<UserAction, String> {
}
