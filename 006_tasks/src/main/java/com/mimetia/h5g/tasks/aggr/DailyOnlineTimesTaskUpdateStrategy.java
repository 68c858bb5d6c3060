/*
 * Drives an online-time task from onlineForAWhileToday actions carrying an integer value, and
 * cancels it when dayCounter reports a new day. onlineForAWhileToday always passes filterToUpdate,
 * while firstLoginToday passes only on a new day, and update cancels the task on it. Only ongoing
 * tasks report these two types; other states return null.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.time.DayCounter;

import java.util.HashSet;
import java.util.Set;

public class DailyOnlineTimesTaskUpdateStrategy implements TaskUpdateStrategy {

    /**
     * Started by the generator at the creating action's time; must be non-null before
     * filterToUpdate or update runs.
     */
    private DayCounter dayCounter;

    public DailyOnlineTimesTaskUpdateStrategy() {
    }

    public DailyOnlineTimesTaskUpdateStrategy(long currTime) {
        this.dayCounter = new DayCounter(currTime);
    }

    @Override
    public boolean filterToUpdate(UserAction action) {
        if (TaskAwareUserActionType.onlineForAWhileToday.equals(action.getType())) {
            return true;
        } else if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
            if (dayCounter.isNewDay(action.getTime())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean update(UserAction action, Task task) {
        if (TaskAwareUserActionType.onlineForAWhileToday.equals(action.getType())) {
            // An action of this type on a new day cancels the task instead of recording progress.
            if (dayCounter.isNewDay(action.getTime())) {
                return task.cancel(action.getTime());
            } else {
                IntegerUserActionContent actionContent = (IntegerUserActionContent) action.getContent();
                // The action's integer value, the toTakeReward target state and the action time go
                // to updateCompletedSteps, and its boolean result is returned as is.
                return task.updateCompletedSteps(actionContent.getValue(),
                        TakeRewardExtTaskState.toTakeReward, action.getTime());
            }
        } else if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
            // No new-day check here: filterToUpdate admits firstLoginToday only on a new day, so
            // after that filter this branch always means cancellation.
            return task.cancel(action.getTime());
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
        if (task.getState().equals(BasicTaskState.ongoing)) {
            Set<UserActionType> actionTypes = new HashSet<>();
            actionTypes.add(TaskAwareUserActionType.onlineForAWhileToday);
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
