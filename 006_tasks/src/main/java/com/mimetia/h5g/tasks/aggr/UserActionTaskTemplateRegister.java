/*
 * Converts a task-template registration between this form and its dml entity. The action type is
 * copied across as is. The entity's set of template ids is joined into one comma-separated string
 * here, and toEntity splits that string back into a set.
 */
package com.mimetia.h5g.tasks.aggr;

import java.util.HashSet;
import java.util.Set;

public class UserActionTaskTemplateRegister {
	private TaskAwareUserActionType actionType;
	private String templateIds;

	public UserActionTaskTemplateRegister() {
	}

	public UserActionTaskTemplateRegister(
			com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister entity) {
		// The cast throws ClassCastException unless the entity's action type is a
		// TaskAwareUserActionType.
		this.actionType = (TaskAwareUserActionType) entity.getActionType();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// Puts a comma before every id except the first, so ids a and b give "a,b" and an empty
		// set gives an empty string. The order follows the set's iteration order.
		for (String tplId : entity.getTemplateIds()) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(tplId);
			i++;
		}
		this.templateIds = sb.toString();
	}

	public com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister toEntity() {
		com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister entity = new com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister();
		entity.setActionType(this.actionType);

		String[] templateIdsStringArray = this.templateIds.split(",");
		// Splitting an empty string gives one empty element, so the isEmpty check is what yields
		// an empty set instead of a set holding "". Duplicate ids collapse in the HashSet.
		if (templateIdsStringArray == null || templateIdsStringArray.length == 0 || this.templateIds.isEmpty()) {
			entity.setTemplateIds(new HashSet<String>());
		} else {
			Set<String> templateIds = new HashSet<String>();
			for (String tid : templateIdsStringArray) {
				templateIds.add(tid);
			}
			entity.setTemplateIds(templateIds);
		}

		return entity;
	}

	public TaskAwareUserActionType getActionType() {
		return actionType;
	}

	public void setActionType(TaskAwareUserActionType actionType) {
		this.actionType = actionType;
	}

	public String getTemplateIds() {
		return templateIds;
	}

	public void setTemplateIds(String templateIds) {
		this.templateIds = templateIds;
	}

}
