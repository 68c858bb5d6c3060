/*
 * Creates daily PVP kill tasks whose total steps equal target, and pairs each with an updater
 * whose DailyPVPBattleKillTaskUpdateStrategy carries this generator's mode and headshot conditions
 * and a day counter started at the action time. Only the by-user-action methods build anything;
 * generateTask and generateTaskUpdater return null. filterToGenerate skips templates listed in
 * parameter 0 of the action.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

import java.util.List;

public class DailyPVPBattleKillTaskGenerator implements TaskGenerator {

    /**
     * A null mode or headshot means the strategy does not check that parameter of a kill action; a
     * non-null value must equal it.
     */
    private Integer mode;
    private Boolean headshot;
    /**
     * Becomes totalSteps: 10 makes a task of 10 steps starting from 0 completed.
     */
    private int target;
    private ExpAndActTaskReward taskReward;

    public DailyPVPBattleKillTaskGenerator() {
    }

    public DailyPVPBattleKillTaskGenerator(Integer mode, Boolean headshot, int target, int exp, int act) {
        this.mode = mode;
        this.headshot = headshot;
        this.target = target;
        this.taskReward = new ExpAndActTaskReward(exp, act);
    }

    @Override
    public boolean isTaskGenerateByUserAction() {
        return true;
    }

    @Override
    public boolean filterToGenerate(UserAction action, String taskTemplateId) {
        ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
        // The template id must be a decimal string and parameter 0 a list of integers; id 5
        // against [5, 8] gives false, while against [8], an empty list or null it gives true.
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
        task.setTotalSteps(target);
        task.setCompletedSteps(0);
        task.setReward(taskReward);
        return task;
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        // Integer and Boolean are immutable, so later setMode or setHeadshot calls here do not
        // reach updaters already built.
        updater.setStrategy(new DailyPVPBattleKillTaskUpdateStrategy(action.getTime(), mode, headshot));
        return updater;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Boolean getHeadshot() {
        return headshot;
    }

    public void setHeadshot(Boolean headshot) {
        this.headshot = headshot;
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
