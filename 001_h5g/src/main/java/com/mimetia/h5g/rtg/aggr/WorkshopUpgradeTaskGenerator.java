/*
 * Configures and creates workshop-upgrade tasks with a fixed target and a starting integer score
 * reward. filterToGenerate accepts a startRoadToGlory action or one whose parameter 0 matches the
 * template id. generateTaskByUserAction builds the ongoing task, and
 * generateTaskUpdaterByUserAction attaches a WorkshopUpgradeTaskUpdateStrategy to it. The id-only
 * generateTask and generateTaskUpdater return null.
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

public class WorkshopUpgradeTaskGenerator implements TaskGenerator {

	private int target;
	private IntValueTaskReward taskReward;

	public WorkshopUpgradeTaskGenerator() {

	}

	public WorkshopUpgradeTaskGenerator(int target, int scoreReward) {
		this.target = target;
		this.taskReward = new IntValueTaskReward(scoreReward);
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		return true;
	}

	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		UserActionType actionType = action.getType();
		if (TaskAwareUserActionType.startRoadToGlory.equals(actionType)) {
			return true;
		}
		// Non-start actions must carry parametric content with an Integer in parameter 0;
		// Integer.valueOf below throws NumberFormatException for a non-numeric template id.
		ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
		int completedTaskTplId = (int) actionContent.getParameter(0);

		return (Integer.valueOf(taskTemplateId) == completedTaskTplId);
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {
		return null;
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) {
		Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
		task.setTotalSteps(this.target);
		task.setCompletedSteps(0);
		// Each task gets a new reward holding the configured value, so the strategy's setValue on
		// one task's reward leaves this generator's taskReward unchanged.
		task.setReward(new IntValueTaskReward(taskReward.getValue()));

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
		// The strategy takes no modes, and its filter accepts every action passed to it.
		updater.setStrategy(new WorkshopUpgradeTaskUpdateStrategy());

		return updater;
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
