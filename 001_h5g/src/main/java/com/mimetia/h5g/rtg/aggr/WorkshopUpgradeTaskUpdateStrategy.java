/*
 * Completes a workshop-upgrade task on its first workshopUpgrade action and may raise its reward
 * to the upgrade's value. filterToUpdate accepts every action, so only the type check in update
 * decides. The completion action carries the task's template id as its one parameter.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class WorkshopUpgradeTaskUpdateStrategy implements TaskUpdateStrategy {

	@Override
	public boolean filterToUpdate(UserAction action) {
		return true;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		if (TaskAwareUserActionType.workshopUpgrade.equals(action.getType())) {
			// The task's reward must be an IntValueTaskReward and the action's content an
			// IntegerUserActionContent, or the casts throw ClassCastException.
			IntValueTaskReward reward = (IntValueTaskReward) task.getReward();
			IntegerUserActionContent actionContent = (IntegerUserActionContent) action.getContent();
			// Example: a value of 8 sets the reward to 8; a value of 5 or less keeps the reward
			// the generator set.
			if (actionContent.getValue() > 5) {
				reward.setValue(actionContent.getValue());
			}

			return task.progressCompleted(BasicTaskState.completed, action.getTime());
		}

		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Null, not an empty set, when the task is no longer ongoing.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<>();
			actionTypes.add(TaskAwareUserActionType.workshopUpgrade);

			return actionTypes;
		}

		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		return new UserAction(task.getMemberId(), TaskAwareUserActionType.taskCompleted,
				new ParametricUserActionContent(new Object[]{Integer.valueOf(task.getTemplateId())}),
				task.getToBeStateTime());
	}

}
