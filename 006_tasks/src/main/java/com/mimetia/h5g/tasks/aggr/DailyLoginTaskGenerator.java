/*
 * Creates one-step daily login tasks from a user action and pairs each with an updater whose
 * DailyLoginTaskUpdateStrategy starts its day counter at that action's time. Only
 * generateTaskByUserAction and generateTaskUpdaterByUserAction build objects; generateTask and
 * generateTaskUpdater return null. filterToGenerate skips a template whose id appears in the list
 * carried as parameter 0 of the action.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

import java.util.List;

public class DailyLoginTaskGenerator implements TaskGenerator {

    private ExpAndActTaskReward taskReward;

    public DailyLoginTaskGenerator() {
    }

    public DailyLoginTaskGenerator(int exp, int act) {
        taskReward = new ExpAndActTaskReward(exp, act);
    }

    @Override
    public boolean isTaskGenerateByUserAction() {
        return true;
    }

    @Override
    public boolean filterToGenerate(UserAction action, String taskTemplateId) {
        // Requires parametric content whose parameter 0 is a list of integers, and a template id
        // in decimal form or Integer.valueOf throws. Example: list [3, 5] with id 5 gives false;
        // id 7, or a null or empty list, gives true.
        ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
        List<Integer> allToTakeRewardDailyTaskTplIds = (List<Integer>)actionContent.getParameter(0);
        if(allToTakeRewardDailyTaskTplIds != null && !allToTakeRewardDailyTaskTplIds.isEmpty()) {
            return !allToTakeRewardDailyTaskTplIds.contains(Integer.valueOf(taskTemplateId));
        }
        return true;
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
        task.setTotalSteps(1);
        task.setCompletedSteps(0);
        task.setReward(taskReward);
        return task;
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        updater.setStrategy(new DailyLoginTaskUpdateStrategy(action.getTime()));
        return updater;
    }

    public ExpAndActTaskReward getTaskReward() {
        return taskReward;
    }

    public void setTaskReward(ExpAndActTaskReward taskReward) {
        this.taskReward = taskReward;
    }
}
