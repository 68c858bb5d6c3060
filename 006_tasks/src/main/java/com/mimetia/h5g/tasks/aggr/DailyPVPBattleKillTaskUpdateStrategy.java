/*
 * Decides which actions move a daily PVP kill task and how. filterToUpdate admits killInPVPBattle
 * actions that match the optional mode and headshot conditions, and firstLoginToday actions only
 * when dayCounter reports a new day. update then either cancels the task, on a new-day kill or on
 * any firstLoginToday, or passes the kill's parameter 2 to updateStepsToCompletedOrNot with
 * toTakeReward as the target state. Only ongoing tasks report these two action types; other states
 * return null.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.time.DayCounter;

import java.util.HashSet;
import java.util.Set;

public class DailyPVPBattleKillTaskUpdateStrategy implements TaskUpdateStrategy {

    private DayCounter dayCounter;

    /**
     * Null means any value passes for that condition.
     */
    private Integer mode;
    private Boolean headshot;

    public DailyPVPBattleKillTaskUpdateStrategy() {
    }

    public DailyPVPBattleKillTaskUpdateStrategy(long currTime, Integer mode, Boolean headshot) {
        this.dayCounter = new DayCounter(currTime);
        this.mode = mode;
        this.headshot = headshot;
    }

    @Override
    public boolean filterToUpdate(UserAction action) {
        if (TaskAwareUserActionType.killInPVPBattle.equals(action.getType())) {
            // Kill content is parametric: parameter 0 is compared with mode, parameter 1 with
            // headshot, and parameter 2 is handed to the task in update. Example: mode 2 and
            // headshot true admit a kill with parameters (2, true, ...) but reject (2, false, ...)
            // or (3, true, ...); with both null every kill passes.
            ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
            if (mode != null) {
                Integer aMode = (Integer)actionContent.getParameter(0);
                // A null parameter 0 fails a non-null mode, since equals with null returns false.
                if (!mode.equals(aMode)) {
                    return false;
                }
            }
            if (headshot != null) {
                Boolean aHeadshot = (Boolean)actionContent.getParameter(1);
                if (!headshot.equals(aHeadshot)) {
                    return false;
                }
            }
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
        // update does not repeat the mode and headshot checks, so it depends on filterToUpdate
        // having been applied to the action first.
        if (TaskAwareUserActionType.killInPVPBattle.equals(action.getType())) {
            if (dayCounter.isNewDay(action.getTime())) {
                return task.cancel(action.getTime());
            } else {
                ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
                return task.updateStepsToCompletedOrNot((Integer)actionContent.getParameter(2),
                        TakeRewardExtTaskState.toTakeReward, action.getTime());
            }
        } else if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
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
            actionTypes.add(TaskAwareUserActionType.killInPVPBattle);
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
}
