/*
 * Creates daily online-time tasks whose total steps equal targetOnlineMinutes, each paired with an
 * updater running DailyOnlineTimesTaskUpdateStrategy with a day counter started at the creating
 * action's time. Only the by-user-action methods build anything; generateTask and
 * generateTaskUpdater return null. filterToGenerate skips templates listed in parameter 0 of the
 * action, the same rule as the login and PVP kill generators.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

import java.util.List;

public class DailyOnlineTimesTaskGenerator implements TaskGenerator {

    /**
     * Becomes the task's totalSteps: 30 makes a task of 30 steps with 0 completed. Stays 0 after
     * the no-argument constructor unless set.
     */
    private int targetOnlineMinutes;
    private ExpAndActTaskReward taskReward;

    public DailyOnlineTimesTaskGenerator() {
    }

    public DailyOnlineTimesTaskGenerator(int targetOnlineMinutes, int exp, int act) {
        this.targetOnlineMinutes = targetOnlineMinutes;
        this.taskReward = new ExpAndActTaskReward(exp, act);
    }

    @Override
    public boolean isTaskGenerateByUserAction() {
        return true;
    }

    @Override
    public boolean filterToGenerate(UserAction action, String taskTemplateId) {
        ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
        // Parameter 0 must be a list of integers and the template id a decimal string, or the cast
        // or Integer.valueOf throws; a null or empty list lets every template generate.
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
        task.setTotalSteps(targetOnlineMinutes);
        task.setCompletedSteps(0);
        task.setReward(taskReward);
        return task;
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        updater.setStrategy(new DailyOnlineTimesTaskUpdateStrategy(action.getTime()));
        return updater;
    }

    public int getTargetOnlineMinutes() {
        return targetOnlineMinutes;
    }

    public void setTargetOnlineMinutes(int targetOnlineMinutes) {
        this.targetOnlineMinutes = targetOnlineMinutes;
    }

    public ExpAndActTaskReward getTaskReward() {
        return taskReward;
    }

    public void setTaskReward(ExpAndActTaskReward taskReward) {
        this.taskReward = taskReward;
    }
}
