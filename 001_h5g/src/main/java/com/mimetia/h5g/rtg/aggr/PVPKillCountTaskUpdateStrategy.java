/*
 * Advances a PVP kill-count task from kill actions and completes it, scaling the reward by extra
 * kills. filterToUpdate matches the action's mode in parameter 0 against modeArray. update either
 * adds the kill count in parameter 1 or completes the task, and getUserActionOfTaskCompletion
 * builds the taskCompleted action. The leftover kill count is kept in an instance field between
 * update and getUserActionOfTaskCompletion, so for a given task one strategy instance must see
 * those calls in that order.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.MagnificationTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class PVPKillCountTaskUpdateStrategy implements TaskUpdateStrategy {

	/**
	 * Kills left over after the reward multiple is worked out; written by a completing update and
	 * sent as parameter 1 of the completion action, zero until such an update runs.
	 */
	private int moreKillCountAfterCompleated;
	private String[] modeArray;

	public PVPKillCountTaskUpdateStrategy() {

	}

	public PVPKillCountTaskUpdateStrategy(String[] modeArray) {
		this.modeArray = modeArray;
	}

	@Override
	public boolean filterToUpdate(UserAction action) {
		// Assumes parametric content; modeArray must be set by constructor or setter, or the loop
		// throws NullPointerException.
		ParametricUserActionContent parametricUserActionContent = (ParametricUserActionContent) action.getContent();
		for (String mode : modeArray) {
			if (mode.equals(parametricUserActionContent.getParameter(0))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		if (TaskAwareUserActionType.killInPVPBattle.equals(action.getType())) {
			ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
			// Parameter 1 must hold an Integer; the cast unboxes it.
			int killCount = (int) actionContent.getParameter(1);

			int uncompleatedSteps = task.getUncompleatedSteps();

			// A kill count equal to the remaining steps falls through to completion with zero
			// extra kills and multiple 1.
			if (killCount < uncompleatedSteps) {
				task.increaseCompletedSteps(killCount);

				return true;
			}

			// Extra kills beyond completion raise the reward multiple; the remainder is reported on completion
			int moreKillCount = killCount - uncompleatedSteps;
			// Example: 10 total steps, 4 remaining and 27 kills give 23 extra, 2 extra
			// completions, remainder 3 and multiple 3. A task with zero total steps would throw
			// ArithmeticException here.
			int moreCompleateTimes = moreKillCount / task.getTotalSteps();
			moreKillCountAfterCompleated = moreKillCount % task.getTotalSteps();
			MagnificationTaskReward reward = (MagnificationTaskReward) task.getReward();
			reward.setMultiple(1 + moreCompleateTimes);

			return task.progressCompleted(BasicTaskState.completed, action.getTime());
		}

		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Null, not an empty set, when the task is no longer ongoing.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<>();
			actionTypes.add(TaskAwareUserActionType.killInPVPBattle);

			return actionTypes;
		}

		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		return new UserAction(task.getMemberId(), TaskAwareUserActionType.taskCompleted,
				new ParametricUserActionContent(new Object[]{Integer.valueOf(task.getTemplateId()),
						this.moreKillCountAfterCompleated}),
				task.getToBeStateTime());
	}

	public int getMoreKillCountAfterCompleated() {
		return moreKillCountAfterCompleated;
	}

	public void setMoreKillCountAfterCompleated(int moreKillCountAfterCompleated) {
		this.moreKillCountAfterCompleated = moreKillCountAfterCompleated;
	}

	public String[] getModeArray() {
		return modeArray;
	}

	public void setModeArray(String[] modeArray) {
		this.modeArray = modeArray;
	}

}
