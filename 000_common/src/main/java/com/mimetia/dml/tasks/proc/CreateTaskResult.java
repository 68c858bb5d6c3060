package com.mimetia.dml.tasks.proc;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

/**
 * A task created for a member, with its updater.
 */
public class CreateTaskResult {

	private final Task task;

	private final TaskUpdater taskUpdater;

	CreateTaskResult(Task task, TaskUpdater taskUpdater) {
		this.task = task;
		this.taskUpdater = taskUpdater;
	}

}
