/*
 * Keeps, for one member and one action type, the ids of the tasks to update when such an action
 * arrives. getIdentity builds the key that the register repository and createTask look it up by,
 * and cancel drops one task from it.
 */
package com.mimetia.dml.tasks.aggr;

import java.util.HashSet;
import java.util.Set;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.action.UserIdActionTypeIdentity;

/**
 * The tasks of one member that listen to one action type.
 */
public class UserActionTaskRegister {

	private Long memberId;

	private UserActionType actionType;

	/**
	 * Starts empty so that createTask can add ids to a register it has just constructed. Being a
	 * set, a task id added twice is kept once.
	 */
	private Set<String> taskToUpdateIds = new HashSet<>();

	public UserActionTaskRegister() {
	}

	public UserActionTaskRegister(Long memberId, UserActionType actionType) {
		this.memberId = memberId;
		this.actionType = actionType;
	}

	public UserIdActionTypeIdentity getIdentity() {
		return new UserIdActionTypeIdentity(memberId, actionType);
	}

	public void cancel(String taskId) {
		taskToUpdateIds.remove(taskId);
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public UserActionType getActionType() {
		return actionType;
	}

	public void setActionType(UserActionType actionType) {
		this.actionType = actionType;
	}

	public Set<String> getTaskToUpdateIds() {
		return taskToUpdateIds;
	}

	public void setTaskToUpdateIds(Set<String> taskToUpdateIds) {
		this.taskToUpdateIds = taskToUpdateIds;
	}

}
