/*
 * Persistence contract for TaskUpdateUserActionTypes records keyed by String, adding a save that
 * takes a whole list at once.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface MemberTaskUpdateUserActionTypesDao
		extends EntityCollectionPersistence<TaskUpdateUserActionTypes, String> {

	void save(List<TaskUpdateUserActionTypes> actionTypes);

}
