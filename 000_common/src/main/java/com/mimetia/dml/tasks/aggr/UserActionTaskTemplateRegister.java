/*
 * createTaskTemplate adds ids to this register, and createTasksByUserAction walks them to decide
 * which templates to try for an action.
 */
package com.mimetia.dml.tasks.aggr;

import java.util.HashSet;
import java.util.Set;

import com.mimetia.dml.action.UserActionType;

/**
 * The templates that generate tasks on one action type.
 */
public class UserActionTaskTemplateRegister {

	private UserActionType actionType;

	/**
	 * Being a set, registering one template twice under a type keeps a single id.
	 */
	private Set<String> templateIds = new HashSet<>();

	public UserActionType getActionType() {
		return actionType;
	}

	public void setActionType(UserActionType actionType) {
		this.actionType = actionType;
	}

	public Set<String> getTemplateIds() {
		return templateIds;
	}

	public void setTemplateIds(Set<String> templateIds) {
		this.templateIds = templateIds;
	}

}
