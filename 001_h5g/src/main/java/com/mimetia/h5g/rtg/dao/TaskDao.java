/*
 * Persistence contract for Task entities keyed by String. It adds a single-task update and a batch
 * save to the inherited collection operations.
 */
package com.mimetia.h5g.rtg.dao;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface TaskDao extends EntityCollectionPersistence<Task, String> {
	
	void update(Task task);

	void saveAll(List<Task> tasks);

}
