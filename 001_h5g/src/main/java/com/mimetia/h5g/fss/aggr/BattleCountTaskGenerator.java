/*
 * Task generator that counts battle completions for one play mode. Each battleCompleted action
 * whose parameter 0 equals the generator's isRpgMode adds one step. The generator hands the day
 * counter from generateDayCounter and the mode flag to its nested strategy. That strategy cancels
 * the task once the counter reports a new day, whether the trigger is a battle or the day's first
 * login.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.time.TimeCounter;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 参战次数任务
 */
public class BattleCountTaskGenerator extends BasicFssTaskGenerator {

    /**
     * Compared by Objects.equals with the action's parameter 0, so that parameter must be a
     * Boolean to ever match.
     */
    private boolean isRpgMode;

    public BattleCountTaskGenerator(FirearmsSeasonTaskTemplate tpl,boolean isRpgMode){
        super(tpl);

        this.isRpgMode=isRpgMode;
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        // The counter is computed when the task is generated and may be null for a mode 2 template
        // without a season.
        updater.setStrategy(new TaskUpdateStrategyImpl(generateDayCounter(action), isRpgMode));
        return updater;
    }

    public static class TaskUpdateStrategyImpl implements TaskUpdateStrategy{
        /**
         * Fixed for the task's life; every rollover and expiry check compares against it.
         */
        private Object dayCounter;
        private boolean isRpgMode;

        /**
         * Leaves dayCounter null and isRpgMode false.
         */
        public TaskUpdateStrategyImpl(){
            super();
        }

        public TaskUpdateStrategyImpl(/*@Nullable*/Object dayCounter,boolean isRpgMode){
            this.dayCounter=dayCounter;
            this.isRpgMode=isRpgMode;
        }

        /**
         * @inheritDoc
         */
        @Override
        public boolean filterToUpdate(UserAction action) {
            //only battles whose mode flag (parameter 0) matches this task count
            if(TaskAwareUserActionType.battleCompleted.equals(action.getType())) {
                ParametricUserActionContent ctx = (ParametricUserActionContent) action.getContent();
                // isRpgMode is autoboxed. Example: with true, a parameter of Boolean.TRUE passes,
                // while Integer 1 or null fails.
                return Objects.equals(isRpgMode, ctx.getParameter(0));
            }
            // A login passes only after rollover, so that update can cancel the task; same-day
            // logins are ignored.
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
            // Checked before counting, so a battle reported after rollover cancels the task
            // instead of adding a step.
            if(TimeCounter.isNewDay(dayCounter, action.getTime()))
                return task.cancel(action.getTime());

            // Adds exactly one step per accepted battle and passes toTakeReward as the state
            // argument.
            return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
        }

        /**
         * @inheritDoc
         */
        @Override
        public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
            // Only ongoing tasks listen for actions; other states get null rather than an empty
            // set.
            if(task.getState().equals(BasicTaskState.ongoing)){
                Set<UserActionType> actionTypes = new HashSet<>();
                actionTypes.add(TaskAwareUserActionType.battleCompleted);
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
