/*
 * Task generator for casting tasks. Every casting action adds one step, with no parameter check.
 * The nested strategy holds the day counter built when the task was generated. It cancels the task
 * when an accepted action arrives on a new day, and reports the task expired by the same test.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.time.TimeCounter;

import java.util.HashSet;
import java.util.Set;

public class CastingTaskGenerator extends BasicFssTaskGenerator {

    public CastingTaskGenerator(FirearmsSeasonTaskTemplate tpl){
        super(tpl);
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        // The day counter is taken from the creating action and may be null if a mode 2 season is
        // missing.
        updater.setStrategy(new TaskUpdateStrategyImpl(generateDayCounter(action)));
        return updater;
    }

    public static class TaskUpdateStrategyImpl implements TaskUpdateStrategy{
        /**
         * Set once at creation; rollover and expiry are both judged against it.
         */
        private Object dayCounter;

        /**
         * Leaves dayCounter null.
         */
        public TaskUpdateStrategyImpl(){
            super();
        }

        public TaskUpdateStrategyImpl(/*@Nullable*/Object dayCounter){
            this.dayCounter=dayCounter;
        }

        /**
         * @inheritDoc
         */
        @Override
        public boolean filterToUpdate(UserAction action) {
            // Accepts casting actions regardless of their content.
            if(TaskAwareUserActionType.casting.equals(action.getType())) return true;
            // A same-day login is filtered out; only a new-day login reaches update, where it
            // cancels the task.
            if(TaskAwareUserActionType.firstLoginToday.equals(action.getType())) return TimeCounter.isNewDay(dayCounter, action.getTime());
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isExpired(long currTime) {
            // Same test as the rollover check in update, so an expired task would be cancelled by
            // its next accepted action.
            return TimeCounter.isNewDay(dayCounter, currTime);
        }

        /**
         * @inheritDoc
         */
        @Override
        public boolean update(UserAction action, Task task) {
            // Checked before counting, so a cast reported after rollover cancels the task rather
            // than adding a step.
            if(TimeCounter.isNewDay(dayCounter, action.getTime()))
                return task.cancel(action.getTime());

            // One step per cast, with toTakeReward passed as the state argument.
            return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
        }

        /**
         * @inheritDoc
         */
        @Override
        public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
            // Subscribes to casting and login only while ongoing; other states get null.
            if(task.getState().equals(BasicTaskState.ongoing)){
                Set<UserActionType> actionTypes = new HashSet<>();
                actionTypes.add(TaskAwareUserActionType.casting);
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
}
