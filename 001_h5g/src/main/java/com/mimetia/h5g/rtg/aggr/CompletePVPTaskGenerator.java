/*
 * Builds road-to-glory tasks that are finished by a PVP battle in one of a configured set of
 * modes. filterToGenerate accepts a startRoadToGlory action, or any other action whose parameter 0
 * equals this template's numeric id; that is the shape of the completion action
 * CompletePVPTaskUpdateStrategy emits. generateTaskByUserAction then creates an ongoing task, and
 * generateTaskUpdaterByUserAction attaches a strategy that carries modeArray. generateTask and
 * generateTaskUpdater return null and isTaskGenerateByUserAction returns true, so only the
 * by-action pair produces anything.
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

public class CompletePVPTaskGenerator implements TaskGenerator{

	/**
	 * Copied into each generated task as its total step count.
	 */
	private int target;
	/**
	 * A single instance, set as the reward on every generated task.
	 */
	private IntValueTaskReward taskReward;

	/**
	 * Handed unchanged to each new strategy, which uses it to decide which battle modes count.
	 */
	private String[] modeArray;

	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		UserActionType actionType = action.getType();
		if (TaskAwareUserActionType.startRoadToGlory.equals(actionType)) {
			return true;
		}

		// Every non-start action must carry ParametricUserActionContent, or this cast throws
		// ClassCastException.
		ParametricUserActionContent ac = (ParametricUserActionContent) action
				.getContent();
		int completedTaskTplId = (int) ac.getParameter(0);

		// Integer.valueOf throws NumberFormatException for a non-numeric template id. The Integer
		// is unboxed, so this compares numbers: template "12" matches parameter 12.
		return Integer.valueOf(taskTemplateId) == completedTaskTplId;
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
		Task task = new Task(taskId, action.getTime(), action.getMemberId(),
				BasicTaskState.ongoing);
		task.setTotalSteps(this.target);
		task.setCompletedSteps(0);
		task.setReward(this.taskReward);
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action,
			String taskId) {
		TaskUpdater taskUpdater = new TaskUpdater();
		taskUpdater.setTaskId(taskId);
		// Each updater gets its own strategy, but the mode array reference is shared with this
		// generator.
		taskUpdater
				.setStrategy(new CompletePVPTaskUpdateStrategy(this.modeArray));
		return taskUpdater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		return true;
	}

	public CompletePVPTaskGenerator() {
	}

	public CompletePVPTaskGenerator(int target, int scoreReward,
			String[] modeArray) {
		this.target = target;
		this.taskReward = new IntValueTaskReward(scoreReward);
		this.modeArray = modeArray;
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
