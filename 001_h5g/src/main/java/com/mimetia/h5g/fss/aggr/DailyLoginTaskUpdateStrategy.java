/*
 * Update strategy for login tasks that listens only to firstLoginToday actions. A login inside the
 * counter's current day adds one step. A login after rollover cancels the task, and isExpired
 * reports the same rollover test.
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

public class DailyLoginTaskUpdateStrategy implements TaskUpdateStrategy{
    /**
     * Fixed at creation from the generator; may be null, and the no-argument constructor leaves it
     * null.
     */
    private Object dayCounter;

    public DailyLoginTaskUpdateStrategy(){
        super();
    }

    public DailyLoginTaskUpdateStrategy(/*@Nullable*/Object dayCounter){
        this.dayCounter=dayCounter;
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
    public boolean filterToUpdate(UserAction action) {
        // Accepts every first-login action, new day or not, and leaves it to update to tell
        // counting from cancelling.
        return TaskAwareUserActionType.firstLoginToday.equals(action.getType());
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean update(UserAction action, Task task) {
        // Example: for a task created today, today's first login adds a step, while a first login
        // on a later day cancels the task.
        if(TimeCounter.isNewDay(dayCounter, action.getTime()))
            return task.cancel(action.getTime());

        return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
    }

    /**
     * @inheritDoc
     */
    @Override
    public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
        // Only ongoing tasks subscribe to logins; other states get null.
        if(task.getState().equals(BasicTaskState.ongoing)){
            Set<UserActionType> actionTypes = new HashSet<>();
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
