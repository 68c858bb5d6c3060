/*
 * Moves a daily login task to toTakeReward on a firstLoginToday action, unless dayCounter reports
 * a new day for that action's time, in which case the task is cancelled. Only ongoing tasks report
 * firstLoginToday as the action type of interest; other states return null.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.time.DayCounter;

import java.util.HashSet;
import java.util.Set;

public class DailyLoginTaskUpdateStrategy implements TaskUpdateStrategy {

    /**
     * Must be set, by the long constructor or setDayCounter, before update runs.
     */
    private DayCounter dayCounter;

    public DailyLoginTaskUpdateStrategy() {
    }

    public DailyLoginTaskUpdateStrategy(long currTime) {
        this.dayCounter = new DayCounter(currTime);
    }

    @Override
    public boolean filterToUpdate(UserAction action) {
        // Accepts every action; update itself returns false for any type other than
        // firstLoginToday.
        return true;
    }

    @Override
    public boolean update(UserAction action, Task task) {
        if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
            // The generator starts this counter at the same action time that creates the task, so
            // the check is against the task's creation day.
            if (dayCounter.isNewDay(action.getTime())) {
                return task.cancel(action.getTime());
            } else {
                return task.progressCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
            }
        } else {
            return false;
        }
    }

    @Override
    public UserAction getUserActionOfTaskCompletion(Task task) {
        return null;
    }

    @Override
    public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
        // Non-ongoing tasks get null, not an empty set.
        if (task.getState().equals(BasicTaskState.ongoing)) {
            Set<UserActionType> actionTypes = new HashSet<>();
            actionTypes.add(TaskAwareUserActionType.firstLoginToday);
            return actionTypes;
        } else {
            return null;
        }
    }

    public DayCounter getDayCounter() {
        return dayCounter;
    }

    public void setDayCounter(DayCounter dayCounter) {
        this.dayCounter = dayCounter;
    }
}
