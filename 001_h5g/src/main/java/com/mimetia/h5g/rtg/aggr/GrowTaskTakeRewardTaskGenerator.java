/*
 * Builds road-to-glory tasks that are completed by taking a growth task reward. filterToGenerate
 * accepts a startRoadToGlory action, or an action whose parameter 0 equals this template's numeric
 * id, such as the completion action GrowTaskTakeRewardTaskUpdateStrategy builds. Each task starts
 * ongoing with zero completed steps and is paired with a fresh strategy. generateTask and
 * generateTaskUpdater return null; isTaskGenerateByUserAction returns true.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class GrowTaskTakeRewardTaskGenerator implements TaskGenerator{

	/**
	 * Used as the total step count of every task, although the strategy completes it in one
	 * action.
	 */
	private int target;
	/**
	 * One instance, shared as the reward of every generated task.
	 */
	private IntValueTaskReward taskReward;
	
	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		UserActionType actionType = action.getType();
		if (TaskAwareUserActionType.startRoadToGlory.equals(actionType)) {
			return true;
		}
		
		// Any non-start action must carry ParametricUserActionContent, or the cast fails.
		ParametricUserActionContent ac = (ParametricUserActionContent)action.getContent();
		int completedTaskTplId = (int)ac.getParameter(0);
		
		// Integer.valueOf rejects a non-numeric template id with NumberFormatException. Unboxing
		// makes this a numeric match, for example "3" against 3.
		return (Integer.valueOf(taskTemplateId)) == completedTaskTplId;
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {
		return null;
	}

	@Override
	public TaskUpdater generateTaskUpdater(String taskId) {
		return null;
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) {
		Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
		task.setTotalSteps(this.target);
		task.setCompletedSteps(0);
		task.setReward(this.taskReward);
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		TaskUpdater taskUpdater = new TaskUpdater();
		taskUpdater.setTaskId(taskId);
		// Each updater receives its own stateless strategy.
		taskUpdater.setStrategy(new GrowTaskTakeRewardTaskUpdateStrategy());
		return taskUpdater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		return true;
	}

	public GrowTaskTakeRewardTaskGenerator() {
	}
	
	public GrowTaskTakeRewardTaskGenerator(int target, int scoreReward) {
		this.target = target;
		this.taskReward = new IntValueTaskReward(scoreReward);
	}
	
	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public IntValueTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(IntValueTaskReward taskReward) {
		this.taskReward = taskReward;
	}

}
