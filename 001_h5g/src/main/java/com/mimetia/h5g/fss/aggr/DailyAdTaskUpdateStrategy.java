/*
 * Update strategy that counts one step per ad action and cancels the task once its day counter
 * reports a new day. Rollover can be noticed through a later ad action, through the first login of
 * a new day, or through isExpired. All three use TimeCounter.isNewDay against the counter fixed
 * when the task was created.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.time.TimeCounter;

import java.util.HashSet;
import java.util.Set;

public class DailyAdTaskUpdateStrategy implements TaskUpdateStrategy{
    /**
     * Supplied by the generator from the creating action; may be null, and the no-argument
     * constructor leaves it null.
     */
    private Object dayCounter;

    public DailyAdTaskUpdateStrategy(){
        super();
    }

    public DailyAdTaskUpdateStrategy(/*@Nullable*/Object dayCounter){
        this.dayCounter=dayCounter;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean filterToUpdate(UserAction action) {
        // Every ad action passes, with no parameter check.
        if(TaskAwareUserActionType.ad.equals(action.getType())) return true;
        // A login passes only on a new day, so update can cancel the task.
        if(TaskAwareUserActionType.firstLoginToday.equals(action.getType())) return TimeCounter.isNewDay(dayCounter, action.getTime());
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isExpired(long currTime) {
        return TimeCounter.isNewDay(dayCounter, currTime);
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean update(UserAction action, Task task) {
        // The new-day check runs before counting, so an ad watched after rollover cancels the
        // task.
        if(TimeCounter.isNewDay(dayCounter, action.getTime()))
            return task.cancel(action.getTime());

        return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
    }

    /**
     * @inheritDoc
     */
    @Override
    public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
        // Only ongoing tasks subscribe to ad and login actions; any other state yields null.
        if(task.getState().equals(BasicTaskState.ongoing)){
            Set<UserActionType> actionTypes = new HashSet<>();
            actionTypes.add(TaskAwareUserActionType.ad);
            actionTypes.add(TaskAwareUserActionType.firstLoginToday);
            return actionTypes;
        }
        return null;//non-ongoing task not possible to be updated
    }

    /**
     * @inheritDoc
     */
    @Override
    public UserAction getUserActionOfTaskCompletion(Task task) {
        return null;
    }
}
