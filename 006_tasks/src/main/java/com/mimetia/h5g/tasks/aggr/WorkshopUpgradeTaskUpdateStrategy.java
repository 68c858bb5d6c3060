/*
 * Advances workshop-upgrade tasks from user actions. update takes a step count from one of two
 * places: the integer value of a workshopUpgrade action, or the second parameter of a
 * workshopUpgradeTaskCompleted action. It passes that count to the task together with the
 * toTakeReward state and the action time. getUserActionTypesToUpdateTask tells the caller which
 * action types to route to a task in its current state. getUserActionOfTaskCompletion builds the
 * completion action whose parameters update and the generator read back.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class WorkshopUpgradeTaskUpdateStrategy implements TaskUpdateStrategy {

	@Override
	public boolean filterToUpdate(UserAction action) {
		// Accepts every action, because update does the type check itself.
		return true;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		if (TaskAwareUserActionType.workshopUpgrade.equals(action.getType())) {
			IntegerUserActionContent actionContent = (IntegerUserActionContent) action
					.getContent();

			return task.updateCompletedStepsExactly(actionContent.getValue(),
					TakeRewardExtTaskState.toTakeReward, action.getTime());
		} else if (TaskAwareUserActionType.workshopUpgradeTaskCompleted
				.equals(action.getType())) {
			ParametricUserActionContent actionContent = (ParametricUserActionContent) action
					.getContent();
			// Parameter 1 holds the completed-step count that getUserActionOfTaskCompletion placed
			// there, and parameter 0 holds the template id.
			return task.updateCompletedStepsExactly(
					(Integer) actionContent.getParameter(1),
					TakeRewardExtTaskState.toTakeReward, action.getTime());
		}

		// Any other action type leaves the task unchanged and reports false.
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.workshopUpgrade);
			actionTypes
					.add(TaskAwareUserActionType.workshopUpgradeTaskCompleted);
			return actionTypes;

		} else if (task.getState().equals(
				TakeRewardExtTaskState.toTakeReward)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.workshopUpgrade);
			return actionTypes;
		} else {
			// Every other state listens to no action types and gets null, not an empty set.
			return null;
		}
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		// The parameter order is template id, then completed steps, which matches the indices read
		// in update and in filterToGenerate. The completion time is the task's to-be-state time.
		return new UserAction(
				task.getMemberId(),
				TaskAwareUserActionType.workshopUpgradeTaskCompleted,
				new ParametricUserActionContent(new Object[] {
						Integer.valueOf(task.getTemplateId()), task.getCompletedSteps() }),
				task.getToBeStateTime());
	}

}
