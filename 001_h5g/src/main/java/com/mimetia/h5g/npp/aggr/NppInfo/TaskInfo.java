/*
 * Immutable record of a task info id, a task string and its value, set once by the constructor.
 */
package com.mimetia.h5g.npp.aggr.NppInfo;

public class TaskInfo {
	private int taskInfoId;
	private String task;
	private int value;

	public TaskInfo(int taskInfoId, String task, int value) {
		this.taskInfoId = taskInfoId;
		this.task = task;
		this.value = value;
	}

	public int getTaskInfoId() {
		return taskInfoId;
	}

	public String getTask() {
		return task;
	}

	public int getValue() {
		return value;
	}
}
