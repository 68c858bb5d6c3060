/*
 * Completes a task as soon as a dailyTaskTakeReward action arrives and reports the completion as a
 * taskCompleted action carrying the template id. Every action passes the filter; the type check
 * happens in update.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class DailyTaskTakeRewardTaskUpdateStrategy implements TaskUpdateStrategy {

	@Override
	public boolean filterToUpdate(UserAction action) {
		// No content inspection here, so actions of any type reach update.
		return true;
	}
	
	@Override
	public boolean update(UserAction action, Task task) {
		// A single action completes the task; other types return false without changes.
		if (TaskAwareUserActionType.dailyTaskTakeReward.equals(action.getType())) {
			return task.progressCompleted(BasicTaskState.completed, action.getTime());
		}
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Returns null, not an empty set, once the task is no longer ongoing.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.dailyTaskTakeReward);
			return actionTypes;
		}
		
		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		// Parameter 0 is the parsed template id; a non-numeric id throws NumberFormatException.
		return new UserAction(
				task.getMemberId(), 
				TaskAwareUserActionType.taskCompleted, 
				new ParametricUserActionContent(new Object[]{Integer.valueOf(task.getTemplateId())}),
				task.getToBeStateTime()
		);
	}

	
	
}
