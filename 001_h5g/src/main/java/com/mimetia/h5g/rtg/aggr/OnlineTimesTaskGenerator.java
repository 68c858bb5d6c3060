/*
 * Builds online-time tasks whose progress can carry over between successive tasks of one template.
 * A startRoadToGlory action creates a task with zero completed steps. A completion action whose
 * parameter 0 is this template id creates the next task pre-filled with parameter 1, the leftover
 * count OnlineTimesTaskUpdateStrategy places there. Each task gets a fresh MagnificationTaskReward
 * around the shared basic reward, so a multiple set on one task's reward does not reach later
 * tasks.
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

public class OnlineTimesTaskGenerator implements TaskGenerator{

	/**
	 * Total steps per task. The strategy divides by it on completion, so it must be nonzero.
	 */
	private int target;
	/**
	 * A template only: tasks receive a new wrapper built from its basic reward, never this object.
	 */
	private MagnificationTaskReward taskReward;
	
	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		UserActionType actionType = action.getType();
		if (TaskAwareUserActionType.startRoadToGlory.equals(actionType)) {
			return true;
		}
		
		// Any non-start action must carry ParametricUserActionContent, otherwise
		// ClassCastException.
		ParametricUserActionContent ac = (ParametricUserActionContent)action.getContent();
		int completedTaskTplId = (int)ac.getParameter(0);
		
		// Numeric comparison after unboxing; a non-numeric template id throws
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
			// Parameter 1 of the strategy's completion action is the leftover count. For example,
			// target 5 with 7 extra times gives 1 extra round and 2 here, so the next task starts
			// at 2 of 5.
			int timesCompleated = (int)ac.getParameter(1);
			
			task.setCompletedSteps(timesCompleated);
		}
		// A new wrapper per task keeps multiples independent between tasks.
		task.setReward(new MagnificationTaskReward(this.taskReward.getBasicReward()));
		
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		TaskUpdater taskUpdater = new TaskUpdater();
		taskUpdater.setTaskId(taskId);
		// A fresh strategy per updater, because the strategy keeps the leftover count as instance
		// state.
		taskUpdater.setStrategy(new OnlineTimesTaskUpdateStrategy());
		return taskUpdater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		return true;
	}

	public OnlineTimesTaskGenerator() {
	}
	
	public OnlineTimesTaskGenerator(int target, int scoreReward) { 
		this.target = target;
		this.taskReward = new MagnificationTaskReward(new IntValueTaskReward(scoreReward));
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
