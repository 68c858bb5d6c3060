/*
 * Result of checkNewTemplateAndCreateTasks: the tasks made and the member registers changed along
 * the way.
 */
package com.mimetia.dml.tasks.proc;

import java.util.List;

import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;

public class CheckNewTemplateAndCreateTasksResult {

	private List<CreateTaskResult> createTaskResults;

	/**
	 * Never null: empty on the early return, otherwise one register per member and action type
	 * touched, in first-touched order.
	 */
	private List<UserActionTaskRegister> updatedUserActionTaskRegisters;

	CheckNewTemplateAndCreateTasksResult(List<CreateTaskResult> createTaskResults, List<UserActionTaskRegister> updatedUserActionTaskRegisters) {
		this.createTaskResults = createTaskResults;
		this.updatedUserActionTaskRegisters = updatedUserActionTaskRegisters;
	}

	/**
	 * null when the checkpoint was already at the group's last template.
	 */
	public List<CreateTaskResult> getCreateTaskResults() {
		return createTaskResults;
	}

	public List<UserActionTaskRegister> getUpdatedUserActionTaskRegisters() {
		return updatedUserActionTaskRegisters;
	}

}
