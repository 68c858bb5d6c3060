/*
 * Repository of task updaters, read and written by task id.
 */
package com.mimetia.dml.tasks.repo;

import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

public interface TaskUpdaterRepository extends AggregateRootEntityRepository<TaskUpdater, String> {
}
