/*
 * Repository of each task's listened action types, written by createTask under the task id.
 */
package com.mimetia.dml.tasks.repo;

import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;

public interface TaskUpdateUserActionTypesRepository extends AggregateRootEntityRepository<TaskUpdateUserActionTypes, String> {
}
