/*
 * Outcome of updateTaskByUserAction: the changed task, and whether its strategy reported no action
 * types left after the update.
 */
package com.mimetia.dml.tasks.proc;

import com.mimetia.dml.tasks.aggr.Task;

public class UpdateTaskByUserActionResult {

	private Task task;

	private boolean noLongerResponseActions;

	UpdateTaskByUserActionResult(Task task, boolean noLongerResponseActions) {
		this.task = task;
		this.noLongerResponseActions = noLongerResponseActions;
	}

	public Task getTask() {
		return task;
	}

	public boolean isNoLongerResponseActions() {
		return noLongerResponseActions;
	}

}
