/*
 * Wraps a shared TaskTemplate together with display fields for a season task. getId,
 * getTaskTemplate and toEntity all reach the same wrapped object rather than a copy, so a change
 * made through one is seen by every holder. The display fields are set only through their setters.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.tasks.aggr.TaskTemplate;

/**
 * A season task template with the display fields of its sheet row.
 */
public class FssTaskTemplate {

    private TaskTemplate taskTemplate;
    private String taskName;
    private String taskDesc;
    private String icon;
    private String channel;
    private String jumpParams;
    private int mode;
    private int type;

    /**
     * Only the template is set here, so the display fields stay null or 0 until their setters run.
     * A null entity is accepted, but getId would then throw NullPointerException.
     */
    public FssTaskTemplate(TaskTemplate entity) {
        this.taskTemplate = entity;
    }

    public String getId() {
        return taskTemplate.getId();
    }

    /**
     * Returns the wrapped object itself, exactly as getTaskTemplate does.
     */
    public TaskTemplate toEntity() {
        return taskTemplate;
    }

    public TaskTemplate getTaskTemplate() {
        return taskTemplate;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
