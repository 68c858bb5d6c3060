/*
 * Stores TaskUpdateUserActionTypes entries keyed by String through the inherited collection
 * operations. It adds a batch save that writes many entries in one call.
 */
package com.mimetia.h5g.rtg.dao;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface TaskUpdateUserActionTypesDao extends
		EntityCollectionPersistence<TaskUpdateUserActionTypes, String> {

	void saveAll(List<TaskUpdateUserActionTypes> taskUpdateUserActionTypes);

}
