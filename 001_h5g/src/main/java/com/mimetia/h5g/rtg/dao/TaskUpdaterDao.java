/*
 * Persistence contract for TaskUpdater entries keyed by String, adding a batch save to the
 * inherited collection operations.
 */
package com.mimetia.h5g.rtg.dao;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface TaskUpdaterDao extends EntityCollectionPersistence<TaskUpdater, String> {
	void saveAll(List<TaskUpdater> taskUpdaters);
}
