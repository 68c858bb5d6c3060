/*
 * Builds the daily PVP battle task and its update strategy from a user action, so the generator's
 * mode and win filters reach the strategy unchanged. filterToGenerate decides first, from the
 * template ids listed in the action's parameter 0. generateTaskByUserAction then makes an ongoing
 * task of target steps carrying the shared reward. generateTaskUpdaterByUserAction pairs it with a
 * DailyPVPBattleTaskUpdateStrategy whose day count starts at the action time. The id-only
 * generateTask and generateTaskUpdater return null, so only the action-based calls yield objects.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

import java.util.List;

public class DailyPVPBattleTaskGenerator implements TaskGenerator {
	
	/**
	 * Forwarded to the strategy; null there means a battle of any mode counts.
	 */
	private Integer mode;

	/**
	 * Forwarded to the strategy; null there means both wins and losses count.
	 */
	private Boolean win;

	private int target;

	/**
	 * One reward instance is attached to every task this generator creates.
	 */
	private ExpAndActTaskReward taskReward;
	
	public DailyPVPBattleTaskGenerator() {
		super();
	}

	public DailyPVPBattleTaskGenerator(Integer mode, Boolean win, int target,
			int exp, int act) {
		super();
		this.mode = mode;
		this.win = win;
		this.target = target;
		this.taskReward = new ExpAndActTaskReward(exp, act);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
		List<Integer> allToTakeRewardDailyTaskTplIds = (List<Integer>) actionContent.getParameter(0);
		if (allToTakeRewardDailyTaskTplIds == null || allToTakeRewardDailyTaskTplIds.isEmpty()) {
			return true;
		}
		// Generates unless this template is already listed; e.g. list [3, 5] with id "5" gives
		// false. A non-numeric id makes Integer.valueOf throw NumberFormatException.
		return !allToTakeRewardDailyTaskTplIds.contains(Integer.valueOf(taskTemplateId));
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {
		return null;
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) {
		Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
		// Each qualifying battle adds one step, so target battles finish the task.
		task.setTotalSteps(target);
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
		// The action time fixes the day the task belongs to; later actions are compared against
		// it.
		updater.setStrategy(new DailyPVPBattleTaskUpdateStrategy(action.getTime(), mode, win));
		return updater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		return true;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Boolean getWin() {
		return win;
	}

	public void setWin(Boolean win) {
		this.win = win;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public ExpAndActTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(ExpAndActTaskReward taskReward) {
		this.taskReward = taskReward;
	}

}
