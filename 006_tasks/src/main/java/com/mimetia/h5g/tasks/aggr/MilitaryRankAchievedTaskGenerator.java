/*
 * Creates military-rank tasks whose total steps is the rank to reach and whose reward is a gift
 * pack, each paired with an updater using MilitaryRankAchievedTaskUpdateStrategy. With a nonzero
 * preTaskTplId the task is created from a user action whose first parameter equals that id. The
 * completion action built by the strategy carries a template id at index 0. Otherwise tasks come
 * from generateTask with a caller-supplied id, member and time.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class MilitaryRankAchievedTaskGenerator implements TaskGenerator {

	//需要前置任务Id
	private int preTaskTplId;

	//达成的军衔
	private int militaryRankToAchieved;

	private GiftPackTaskReward taskReward;

	public MilitaryRankAchievedTaskGenerator() {}

	public MilitaryRankAchievedTaskGenerator(int preTaskTplId, int militaryRankToAchieved, int packId) {
		this.preTaskTplId = preTaskTplId;
		this.militaryRankToAchieved = militaryRankToAchieved;
		// This one reward object is set on every task this generator creates.
		this.taskReward = new GiftPackTaskReward(packId);
	}
	
	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
		// The content must be ParametricUserActionContent or the cast throws; preTaskTplId is
		// boxed to Integer, so only an Integer parameter with the same value matches, and a null
		// parameter 0 throws.
		return actionContent.getParameter(0).equals(preTaskTplId);
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) { 
		
		// The task's start time is the triggering action's time, not the current time.
		Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
		task.setTotalSteps(militaryRankToAchieved);
		task.setReward(taskReward);
		
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		
		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		
		// The strategy takes no configuration, so both updater paths build the same one.
		updater.setStrategy(new MilitaryRankAchievedTaskUpdateStrategy());
		
		return updater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		// 0 means no prerequisite task, so tasks are made through generateTask instead.
		return preTaskTplId != 0;
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {
		Task task = new Task(id, createTime, memberId, BasicTaskState.ongoing);
		task.setTotalSteps(militaryRankToAchieved);
		task.setReward(taskReward);
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdater(String taskId) {
		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		updater.setStrategy(new MilitaryRankAchievedTaskUpdateStrategy());
		return updater;
	}

	public int getPreTaskTplId() {
		return preTaskTplId;
	}

	public void setPreTaskTplId(int preTaskTplId) {
		this.preTaskTplId = preTaskTplId;
	}

	public int getMilitaryRankToAchieved() {
		return militaryRankToAchieved;
	}

	public void setMilitaryRankToAchieved(int militaryRankToAchieved) {
		this.militaryRankToAchieved = militaryRankToAchieved;
	}

	public GiftPackTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(GiftPackTaskReward taskReward) {
		this.taskReward = taskReward;
	}
}
