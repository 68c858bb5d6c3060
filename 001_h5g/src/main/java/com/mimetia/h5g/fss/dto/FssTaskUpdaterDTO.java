/*
 * Wraps a TaskUpdater for MongoDB storage, using its task id as the document id and nesting the
 * whole updater as one field. toEntity returns that same object rather than a copy, so changes
 * made through either are seen by both. It returns null if the stored document had no updater.
 */
package com.mimetia.h5g.fss.dto;

import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class FssTaskUpdaterDTO {
    private String id;
    private TaskUpdater taskUpdater;

    public FssTaskUpdaterDTO() {
    }

    public FssTaskUpdaterDTO(TaskUpdater entity) {
        this.id = entity.getTaskId();
        this.taskUpdater = entity;
    }

    public TaskUpdater toEntity() {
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
