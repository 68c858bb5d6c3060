/*
 * Advances an online-time task by the count in each onlineForAWhile action and completes it once
 * the count reaches the remaining steps. Counts beyond that split into whole extra rounds, which
 * raise the reward multiple, and a remainder kept in moreTimesAfterCompleated.
 * getUserActionOfTaskCompletion puts that remainder into parameter 1 of the completion action. It
 * must therefore run after the completing update on the same strategy instance.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.MagnificationTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class OnlineTimesTaskUpdateStrategy implements TaskUpdateStrategy {

	/**
	 * Written only on the completing branch of update and read when the completion action is
	 * built.
	 */
	private int moreTimesAfterCompleated;

	@Override
	public boolean filterToUpdate(UserAction action) {
		// Accepts every action; update checks the type.
		return true;
	}
	
	@Override
	public boolean update(UserAction action, Task task) {
		if (TaskAwareUserActionType.onlineForAWhile.equals(action.getType())) {
			// Content must be IntegerUserActionContent, otherwise ClassCastException.
			IntegerUserActionContent ac = (IntegerUserActionContent)action.getContent();
			int times = ac.getValue();
			int uncompleatedSteps = task.getUncompleatedSteps();
			// Strictly less than: a count equal to the remaining steps takes the completing branch
			// with zero leftover and multiple 1.
			if (times < uncompleatedSteps) {
				task.increaseCompletedSteps(times);
				return true;
			}
			// extra full rounds raise the reward multiple, the remainder is carried over
			int moreTimes = times - uncompleatedSteps;
			// The total steps must be nonzero here, or the division throws ArithmeticException.
			int moreCompleateTimes = moreTimes / task.getTotalSteps();
			moreTimesAfterCompleated = moreTimes % task.getTotalSteps();
			
			// Depends on the generator having set a MagnificationTaskReward on the task.
			MagnificationTaskReward reward = (MagnificationTaskReward)task.getReward();
			reward.setMultiple(1 + moreCompleateTimes);
			
			return task.progressCompleted(BasicTaskState.completed, action.getTime());
		}
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Returns null, not an empty set, when the task is no longer ongoing.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.onlineForAWhile);
			return actionTypes;
		}
		
		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		
		// Parameter 1 is the leftover from the last completing update; the generator uses it to
		// seed the next task's completed steps.
		return new UserAction(
				task.getMemberId(), 
				TaskAwareUserActionType.taskCompleted, 
				new ParametricUserActionContent(new Object[]{Integer.valueOf(task.getTemplateId()), moreTimesAfterCompleated}),
				task.getToBeStateTime()
		);
	}

	public int getMoreTimesAfterCompleated() {
		return moreTimesAfterCompleated;
	}

	public void setMoreTimesAfterCompleated(int moreTimesAfterCompleated) {
		this.moreTimesAfterCompleated = moreTimesAfterCompleated;
	}

}
