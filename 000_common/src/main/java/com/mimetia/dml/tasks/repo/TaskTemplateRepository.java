/*
 * Repository of task templates; checkNewTemplateAndCreateTasks looks them up by decimal sequence
 * numbers.
 */
package com.mimetia.dml.tasks.repo;

import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.TaskTemplate;

public interface TaskTemplateRepository extends AggregateRootEntityRepository<TaskTemplate, String> {
}
