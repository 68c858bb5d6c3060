/*
 * Builds PVP kill-count tasks that carry progress forward. A startRoadToGlory action gives a new
 * task zero completed steps. A completion action whose parameter 0 matches this template id seeds
 * completed steps from its parameter 1. Filtering by battle mode is handed to
 * PVPKillCountTaskUpdateStrategy, which receives modeArray. Each task gets its own
 * MagnificationTaskReward around the shared basic reward, so a multiple changed on one task's
 * reward does not reach the template or other tasks. generateTask and generateTaskUpdater return
 * null.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.MagnificationTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class PVPKillCountTaskGenerator implements TaskGenerator{

	/**
	 * Total kill steps for each task.
	 */
	private int target;
	/**
	 * A template whose basic reward is rewrapped for every task; this wrapper is never attached to
	 * a task.
	 */
	private MagnificationTaskReward taskReward;

	/**
	 * Passed to each new strategy unchanged to select the battle modes that count.
	 */
	private String[] modeArray;
	
	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		UserActionType actionType = action.getType();
		if (TaskAwareUserActionType.startRoadToGlory.equals(actionType)) {
			return true;
		}
		
		// Non-start actions must hold ParametricUserActionContent; other content throws
		// ClassCastException.
		ParametricUserActionContent ac = (ParametricUserActionContent)action.getContent();
		int completedTaskTplId = (int)ac.getParameter(0);
		
		// Numeric after unboxing, so "4" matches 4; a non-numeric template id throws
		// NumberFormatException.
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
		
		UserActionType actionType = action.getType();
		if (TaskAwareUserActionType.startRoadToGlory.equals(actionType)) {
			task.setCompletedSteps(0);
		} else {
			ParametricUserActionContent ac = (ParametricUserActionContent)action.getContent();
			// Parameter 1 of the completion action becomes the starting progress of the new task.
			int killCountCompleated = (int)ac.getParameter(1);
			
			task.setCompletedSteps(killCountCompleated);
		}
		// A fresh wrapper per task keeps each task's multiple separate.
		task.setReward(new MagnificationTaskReward(this.taskReward.getBasicReward()));
		
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		TaskUpdater taskUpdater = new TaskUpdater();
		taskUpdater.setTaskId(taskId);
		taskUpdater.setStrategy(new PVPKillCountTaskUpdateStrategy(this.modeArray));
		return taskUpdater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		return true;
	}

	public PVPKillCountTaskGenerator() {
	}
	
	public PVPKillCountTaskGenerator(int target, int scoreReward, String[] modeArray) {
		this.target = target;
		// The basic reward is wrapped once here; generateTaskByUserAction reuses it for every
		// task.
		this.taskReward = new MagnificationTaskReward(new IntValueTaskReward(scoreReward));
		this.modeArray = modeArray;
	}
	
	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public MagnificationTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(MagnificationTaskReward taskReward) {
		this.taskReward = taskReward;
	}

}
