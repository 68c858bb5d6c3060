/*
 * Task generator for daily login tasks; each updater gets a DailyLoginTaskUpdateStrategy holding
 * the day counter from the action that generated the task, possibly null.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

/**
 * 每日登录
 */
public class DailyLoginTaskGenerator extends BasicFssTaskGenerator {

    public DailyLoginTaskGenerator(FirearmsSeasonTaskTemplate tpl){
        super(tpl);
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        // The counter is fixed here, at generation time, for the task's whole life.
        updater.setStrategy(new DailyLoginTaskUpdateStrategy(generateDayCounter(action)));
        return updater;
    }
}
