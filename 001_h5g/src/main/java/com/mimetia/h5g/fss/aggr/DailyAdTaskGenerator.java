/*
 * Task generator for ad-watching tasks; each updater it builds carries a DailyAdTaskUpdateStrategy
 * bound to the day counter of the action that created the task.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

/**
 * 观看广告
 */
public class DailyAdTaskGenerator extends BasicFssTaskGenerator {

    public DailyAdTaskGenerator(FirearmsSeasonTaskTemplate tpl){
        super(tpl);
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        // The counter may be null when a mode 2 action carries no season.
        updater.setStrategy(new DailyAdTaskUpdateStrategy(generateDayCounter(action)));
        return updater;
    }
}
