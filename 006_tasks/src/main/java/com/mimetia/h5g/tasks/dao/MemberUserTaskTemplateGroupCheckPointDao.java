/*
 * Persistence contract for UserTaskTemplateGroupCheckPoint records keyed by
 * UserIdAndGroupIdIdentity, adding an update operation for a single checkpoint.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.dml.tasks.aggr.UserIdAndGroupIdIdentity;
import com.mimetia.dml.tasks.aggr.UserTaskTemplateGroupCheckPoint;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

public interface MemberUserTaskTemplateGroupCheckPointDao
		extends EntityCollectionPersistence<UserTaskTemplateGroupCheckPoint, UserIdAndGroupIdIdentity> {

	void update(UserTaskTemplateGroupCheckPoint userTaskTemplateGroupCheckPoint);

}
