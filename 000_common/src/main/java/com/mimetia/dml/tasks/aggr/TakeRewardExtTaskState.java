/*
 * Task.takeReward pays out only in this state, then moves the task to completed.
 */
package com.mimetia.dml.tasks.aggr;

public enum TakeRewardExtTaskState implements TaskState {
	toTakeReward
}
