/*
 * Tracks one member's progress on one activity as a map of Task objects keyed by task id.
 */
package com.mimetia.h5g.condition.aggr.bean;

import com.mimetia.h5g.condition.aggr.info.ActivInfo;
import com.mimetia.h5g.condition.aggr.info.TaskInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's progress on one condition activity, one Task per task of the activity.
 */
public class ConditionActi {
    public int activId;
    public Long memberId;
    public Map<Integer, Task> Tasks = new HashMap<>();

    public ConditionActi() {
    }

    /**
     * Creates one Task per TaskInfo in info.tasks. Each Task gets one zero claim count per reward
     * the task lists. A task with 3 rewards starts with rewardCount [0, 0, 0].
     */
    public ConditionActi(ActivInfo info, Long memberId) {
        this.activId = info.id;
        this.memberId = memberId;
        for (TaskInfo taskInfo : info.tasks.values()) {
            // Entries are keyed by taskInfo.taskId. If two TaskInfo values share a taskId, the
            // later one overwrites the earlier.
            Tasks.put(taskInfo.taskId, new Task(taskInfo.taskId, taskInfo.rewardItemInfos.size()));
        }
    }

    public int getActivId() {
        return activId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public Map<Integer, Task> getTasks() {
        return Tasks;
    }
}
