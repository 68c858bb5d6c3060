/*
 * Builds daily PvP battle tasks from user actions. filterToGenerate decides whether a template may
 * yield a new task. generateTaskByUserAction creates an ongoing task that needs target steps and
 * carries a fixed reward. generateTaskUpdaterByUserAction attaches a
 * DailyPVPBattleTaskUpdateStrategy built from the action time and the mode and win filters. Every
 * task and updater this generator produces shares the same mode, win, target and reward values.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

import java.util.List;

public class DailyPVPBattleTaskGenerator implements TaskGenerator {

	/**
	 * Passed unchanged into each update strategy, where null accepts a battle of any mode and
	 * otherwise parameter 0 of the battle action must equal it.
	 */
	private Integer mode;
	
	/**
	 * Same rule as mode, but checked against parameter 1 of the battle action, so null counts both
	 * wins and losses.
	 */
	private Boolean win;
	
	private int target;
	
	private IntValueTaskReward taskReward;

	public DailyPVPBattleTaskGenerator() {
	}

	public DailyPVPBattleTaskGenerator(Integer mode, Boolean win, int target, int exp) {
		super();
		this.mode = mode;
		this.win = win;
		this.target = target;
		// The exp amount is wrapped once here, so every task from this generator holds the same
		// reward object.
		this.taskReward = new IntValueTaskReward(exp);
	}

	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
		// Parameter 0 is read as a list of template ids, and a null or empty list lets every
		// template through.
		List<?> allToTakeRewardDailyTaskTplIds = (List<?>) actionContent.getParameter(0);
		
		if (allToTakeRewardDailyTaskTplIds == null || allToTakeRewardDailyTaskTplIds.isEmpty()) {
			return true;
		}

		// Integer.valueOf throws NumberFormatException if the template id is not a decimal
		// integer; with the list [3, 7], template "7" is filtered out and "5" passes.
		return !allToTakeRewardDailyTaskTplIds.contains(Integer.valueOf(taskTemplateId));
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) {
		// The action time becomes the task's creation time, and the task starts ongoing with zero
		// of target steps done.
		Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
		task.setTotalSteps(target);
		task.setCompletedSteps(0);
		task.setReward(taskReward);
		return task;
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {
		return null;
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		// The action time seeds the strategy's day counter, so a later battle or first login on a
		// new day cancels the task instead of advancing it.
		updater.setStrategy(new DailyPVPBattleTaskUpdateStrategy(action.getTime(), mode, win));
		return updater;
	}

	@Override
	public TaskUpdater generateTaskUpdater(String taskId) {
		return null;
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

	public IntValueTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(IntValueTaskReward taskReward) {
		this.taskReward = taskReward;
	}


}
