/*
 * Wraps another reward with a multiplier that starts at 1. The wrapped reward is fixed at
 * construction, while setMultiple can change the multiplier.
 */
package com.mimetia.dml.tasks.aggr;

public class MagnificationTaskReward implements TaskReward {

	private TaskReward basicReward;

	private int multiple = 1;

	public MagnificationTaskReward(TaskReward basicReward) {
		this.basicReward = basicReward;
	}

	public TaskReward getBasicReward() {
		return basicReward;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

}
