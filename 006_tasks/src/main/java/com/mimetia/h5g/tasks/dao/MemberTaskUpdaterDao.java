/*
 * Persistence contract for TaskUpdater records keyed by String, adding a save that takes a list of
 * them.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface MemberTaskUpdaterDao
		extends EntityCollectionPersistence<TaskUpdater, String> {

	void save(List<TaskUpdater> updaters);

}
