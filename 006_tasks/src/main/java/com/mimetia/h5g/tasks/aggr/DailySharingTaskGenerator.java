/*
 * Builds a one-step daily sharing task and its update strategy from a user action.
 * filterToGenerate reads parameter 0 of the action content as a list of template ids and skips
 * templates already in it. generateTaskByUserAction creates an ongoing task carrying the shared
 * reward. generateTaskUpdaterByUserAction attaches a DailySharingTaskUpdateStrategy whose day
 * count starts at the action time. The id-only generateTask and generateTaskUpdater return null.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

import java.util.List;

public class DailySharingTaskGenerator implements TaskGenerator{

	private ExpAndActTaskReward taskReward;
	
	public DailySharingTaskGenerator() {
		super();
	}
	
	public DailySharingTaskGenerator(int exp, int act) {
		super();
		this.taskReward = new ExpAndActTaskReward(exp, act);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
		// A null or empty list means nothing is excluded, so the task is generated.
		List<Integer> allToTakeRewardDailyTaskTplIds = (List<Integer>) actionContent.getParameter(0);
		if (allToTakeRewardDailyTaskTplIds == null || allToTakeRewardDailyTaskTplIds.isEmpty()) {
			return true;
		}
		// Template ids must be numeric strings for Integer.valueOf; for example, "7" is excluded
		// when the list holds 7.
		return !allToTakeRewardDailyTaskTplIds.contains(Integer.valueOf(taskTemplateId));
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {
		return null;
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) {
		Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
		// A single step: one sharing action completes the task.
		task.setTotalSteps(1);
		task.setCompletedSteps(0);
		task.setReward(taskReward);
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdater(String taskId) {
		return null;
	}
	
	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		// The strategy's day counter starts at the action time, tying the task to that day.
		updater.setStrategy(new DailySharingTaskUpdateStrategy(action.getTime()));
		return updater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		return true;
	}

	public ExpAndActTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(ExpAndActTaskReward taskReward) {
		this.taskReward = taskReward;
	}

}
