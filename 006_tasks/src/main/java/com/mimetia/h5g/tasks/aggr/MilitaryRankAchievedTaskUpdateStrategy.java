/*
 * Advances a military-rank task by setting its completed steps, never by adding to them. A
 * militaryRankAchieved action sets the steps to the reported rank value. A
 * militaryRankAchievedTaskCompleted action sets them from parameter 1.
 * getUserActionOfTaskCompletion builds that second action type carrying [templateId,
 * completedSteps], so a follow-up task can start from the rank reached by the one before it.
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

public class MilitaryRankAchievedTaskUpdateStrategy implements TaskUpdateStrategy {

	@Override
	public boolean filterToUpdate(UserAction action) {
		// Every action passes here; the type checks happen in update and
		// getUserActionTypesToUpdateTask.
		return true;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		if(TaskAwareUserActionType.militaryRankAchieved.equals(action.getType())) {
			IntegerUserActionContent actionContent = (IntegerUserActionContent)action.getContent();
			// Exact update: reporting rank 5 sets completed steps to 5 whatever the earlier value
			// was.
			return task.updateCompletedStepsExactly(actionContent.getValue(), TakeRewardExtTaskState.toTakeReward, action.getTime());
		} else if(TaskAwareUserActionType.militaryRankAchievedTaskCompleted.equals(action.getType())) {
			ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
			// Parameter 1 is the finished task's completed steps, placed there by
			// getUserActionOfTaskCompletion.
			return task.updateCompletedStepsExactly((Integer)actionContent.getParameter(1), TakeRewardExtTaskState.toTakeReward, action.getTime());
		} 
		
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		
		// An ongoing task listens to both action types, a toTakeReward task only to rank changes,
		// and any other state gets null.
		if(task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.militaryRankAchieved);
			actionTypes.add(TaskAwareUserActionType.militaryRankAchievedTaskCompleted);
			return actionTypes;
		} else if(task.getState().equals(TakeRewardExtTaskState.toTakeReward)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.militaryRankAchieved); //确保任务完成后还能继续更新
			return actionTypes;
		}
		
		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		// The template id is parsed with Integer.valueOf, so a non-numeric id throws
		// NumberFormatException.
		return new UserAction(task.getMemberId(), TaskAwareUserActionType.militaryRankAchievedTaskCompleted, 
				new ParametricUserActionContent(new Object[] {Integer.valueOf(task.getTemplateId()), task.getCompletedSteps()}), task.getToBeStateTime());
	}

}
