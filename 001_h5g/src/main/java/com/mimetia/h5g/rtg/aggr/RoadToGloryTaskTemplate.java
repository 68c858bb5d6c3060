/*
 * Wraps a task-template entity so it can be shown and edited with a name and a description kept
 * beside it; the id and the entity both come straight from the wrapped template.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.tasks.aggr.TaskTemplate;

/**
 * A road-to-glory task template with the display fields the GM can edit.
 */
public class RoadToGloryTaskTemplate {

	private TaskTemplate taskTemplate;
	private String taskName;
	private String taskDesc;

	public RoadToGloryTaskTemplate(TaskTemplate entity) {
		this.taskTemplate = entity;
	}

	public String getId() {
		return taskTemplate.getId();
	}

	/**
	 * Returns the wrapped instance itself, so taskName and taskDesc set here are never written
	 * into it.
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
}
