/*
 * Holds one condition activity's id, time window, sub string and its tasks.
 */
package com.mimetia.h5g.condition.aggr.info;

import java.util.HashMap;
import java.util.Map;

public class ActivInfo {
    public int id;
    public long startTime;
    public long endTime;
    public String sub;
    /**
     * getTasks returns this map itself. ConditionActi iterates its values to create one member
     * Task for each task.
     */
    public Map<Integer, TaskInfo> tasks = new HashMap<>();

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSub() {
        return sub;
    }

    public Map<Integer, TaskInfo> getTasks() {
        return tasks;
    }
}
