/*
 * Marker for rewards held by Task, such as IntValueTaskReward or MagnificationTaskReward.
 */
package com.mimetia.dml.tasks.aggr;

public interface TaskReward {
}
