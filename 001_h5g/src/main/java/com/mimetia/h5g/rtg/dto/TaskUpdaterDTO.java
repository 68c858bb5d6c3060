/*
 * MongoDB wrapper that stores a TaskUpdater whole, using its task id as the document id, so each
 * task has at most one stored updater.
 */
package com.mimetia.h5g.rtg.dto;

import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class TaskUpdaterDTO {
    private String id;//task id
    private TaskUpdater taskUpdater;

    public TaskUpdaterDTO(){

    }
    public TaskUpdaterDTO(TaskUpdater taskUpdater){
        this.id = taskUpdater.getTaskId();
        this.taskUpdater = taskUpdater;
    }

    /**
     * Returns the held aggregate itself, not a copy.
     */
    public TaskUpdater toEntity(){
        return this.taskUpdater;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TaskUpdater getTaskUpdater() {
        return taskUpdater;
    }

    public void setTaskUpdater(TaskUpdater taskUpdater) {
        this.taskUpdater = taskUpdater;
    }
}
