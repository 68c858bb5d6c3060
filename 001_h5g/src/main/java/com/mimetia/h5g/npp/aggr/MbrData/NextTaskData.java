/*
 * Immutable triple of a task info id, a value and a state; the no-arg constructor leaves all three
 * at 0.
 */
package com.mimetia.h5g.npp.aggr.MbrData;

public class NextTaskData {
	private int taskInfoId;
	private int value;
	private int state;

	public NextTaskData() {
	}

	public NextTaskData(int taskInfoId, int value, int state) {
		this.taskInfoId = taskInfoId;
		this.value = value;
		this.state = state;
	}

	public int getTaskInfoId() {
		return taskInfoId;
	}

	public int getValue() {
		return value;
	}

	public int getState() {
		return state;
	}
}
