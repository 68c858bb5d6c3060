/*
 * Pairs a task id with the strategy that decides how that task reacts to actions.
 */
package com.mimetia.dml.tasks.aggr;

import com.mimetia.dml.action.UserAction;

public class TaskUpdater {

	private String taskId;

	private TaskUpdateStrategy strategy;

	/**
	 * Delegates to the strategy, so it throws NullPointerException when no strategy has been set.
	 */
	public UserAction getUserActionOfTaskCompletion(Task task) {
		return strategy.getUserActionOfTaskCompletion(task);
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public TaskUpdateStrategy getStrategy() {
		return strategy;
	}

	public void setStrategy(TaskUpdateStrategy strategy) {
		this.strategy = strategy;
	}

}
