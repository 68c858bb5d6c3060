/*
 * Pairs a task id with the set of user action types the task listens to. Plain getters and
 * setters; the set is stored as passed, not copied.
 */
package com.mimetia.dml.tasks.aggr;

import java.util.Set;

import com.mimetia.dml.action.UserActionType;

public class TaskUpdateUserActionTypes {

	private String taskId;

	private Set<UserActionType> userActionTypes;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Set<UserActionType> getUserActionTypes() {
		return userActionTypes;
	}

	public void setUserActionTypes(Set<UserActionType> userActionTypes) {
		this.userActionTypes = userActionTypes;
	}

}
