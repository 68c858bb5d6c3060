package com.mimetia.dml.tasks.aggr;

import java.util.Set;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;

public interface TaskUpdateStrategy {

	boolean filterToUpdate(UserAction action);

	boolean update(UserAction action, Task task);

	/**
	 * null or empty once the task stops listening to actions.
	 */
	Set<UserActionType> getUserActionTypesToUpdateTask(Task task);

	UserAction getUserActionOfTaskCompletion(Task task);

	default boolean isExpired(long now) {
		return false;
	}

}
