/*
 * Builds workshop-upgrade tasks and the updaters that advance them. A task is made either directly
 * through generateTask or from a user action whose first parameter equals preTaskTplId. Either way
 * it starts ongoing, with workshopLevelToAchieved as its step total. Every task shares the single
 * gift-pack reward created in the constructor. Each updater gets a new
 * WorkshopUpgradeTaskUpdateStrategy, which reads the actions that later move the task on.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class WorkshopUpgradeTaskGenerator implements TaskGenerator {
	private int preTaskTplId;
	private int workshopLevelToAchieved;
	private GiftPackTaskReward taskReward;

	public WorkshopUpgradeTaskGenerator() {
	}

	public WorkshopUpgradeTaskGenerator(int preTaskTplId,
			int workshopLevelToAchieved, int packId) {

		this.preTaskTplId = preTaskTplId;
		this.workshopLevelToAchieved = workshopLevelToAchieved;
		this.taskReward = new GiftPackTaskReward(packId);
	}

	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		ParametricUserActionContent actionContent = (ParametricUserActionContent) action
				.getContent();
		// The cast requires parametric content. equals compares with an autoboxed Integer, so
		// preTaskTplId 3 matches Integer 3 but not Long 3 or the String "3". Parameter 0 is where
		// getUserActionOfTaskCompletion puts the finished task's template id.
		return actionContent.getParameter(0).equals(preTaskTplId);
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) {
		Task task = new Task(taskId, action.getTime(), action.getMemberId(),
				BasicTaskState.ongoing);

		// The target workshop level becomes the task's total step count.
		task.setTotalSteps(workshopLevelToAchieved);
		task.setReward(this.taskReward);
		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action,
			String taskId) {

		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		updater.setStrategy(new WorkshopUpgradeTaskUpdateStrategy());

		return updater;
	}

	/**
	 * Zero stands for no predecessor template. A generator from the no-arg constructor, or built
	 * with preTaskTplId 0, reports that its tasks are not made from user actions.
	 */
	public boolean isTaskGenerateByUserAction() {
		return this.preTaskTplId != 0;
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {

		Task task = new Task(id, createTime, memberId, BasicTaskState.ongoing);
		task.setTotalSteps(workshopLevelToAchieved);
		task.setReward(this.taskReward);
		return task;

	}

	@Override
	public TaskUpdater generateTaskUpdater(String taskId) {
		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		updater.setStrategy(new WorkshopUpgradeTaskUpdateStrategy());
		return updater;
	}

	public int getPreTaskTplId() {
		return preTaskTplId;
	}

	public void setPreTaskTplId(int preTaskTplId) {
		this.preTaskTplId = preTaskTplId;
	}

	public GiftPackTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(GiftPackTaskReward taskReward) {
		this.taskReward = taskReward;
	}

	public int getWorkshopLevelToAchieved() {
		return workshopLevelToAchieved;
	}

	public void setWorkshopLevelToAchieved(int workshopLevelToAchieved) {
		this.workshopLevelToAchieved = workshopLevelToAchieved;
	}

}
