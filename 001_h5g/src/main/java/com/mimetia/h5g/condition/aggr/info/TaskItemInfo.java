/*
 * One item a task refers to, given by taskItemId, item type and tid. All fields are public.
 */
package com.mimetia.h5g.condition.aggr.info;

public class TaskItemInfo {
    public int taskItemId;
    public int type;
    public int tid;

    public int getTaskItemId() {
        return taskItemId;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }
}
