/*
 * Repository of tasks, looked up by task id.
 */
package com.mimetia.dml.tasks.repo;

import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.Task;

public interface TaskRepository extends AggregateRootEntityRepository<Task, String> {
}
