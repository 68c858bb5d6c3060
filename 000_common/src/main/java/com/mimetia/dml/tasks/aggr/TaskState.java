package com.mimetia.dml.tasks.aggr;

/**
 * State of a task: ongoing, then toTakeReward, then completed once the reward is taken; or
 * cancelled. Stored by name.
 */
public interface TaskState {
}
