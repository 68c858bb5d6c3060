/*
 * Task generator that counts kills in PVP battles for one play mode. Each killInPVPBattle action
 * whose parameter 0 equals the generator's isRpgMode adds the kill amount from parameter 1 to the
 * task's progress. The nested strategy keeps the day counter built when the task was generated. It
 * cancels the task when a later action or the day's first login falls on a new day.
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
 * 战场击杀
 */
public class BattleKillCountTaskGenerator extends BasicFssTaskGenerator {

    /**
     * Matched against the action's parameter 0 by Objects.equals, so only a Boolean parameter can
     * match.
     */
    private boolean isRpgMode;

    public BattleKillCountTaskGenerator(FirearmsSeasonTaskTemplate tpl, boolean isRpgMode){
        super(tpl);

        this.isRpgMode=isRpgMode;
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        // The counter comes from the creating action and may be null when a mode 2 season is
        // missing.
        updater.setStrategy(new TaskUpdateStrategyImpl(generateDayCounter(action), isRpgMode));
        return updater;
    }

    public static class TaskUpdateStrategyImpl implements TaskUpdateStrategy{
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
            if(TaskAwareUserActionType.killInPVPBattle.equals(action.getType())) {
                ParametricUserActionContent ctx = (ParametricUserActionContent) action.getContent();
                // Example: a kill action with parameter 0 Boolean.FALSE updates only tasks built
                // with isRpgMode false.
                return Objects.equals(isRpgMode, ctx.getParameter(0));
            }
            // Only a new-day login passes, and update then cancels the task.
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
            // Rollover is checked first, so kills reported after the day changes cancel the task
            // instead of counting.
            if(TimeCounter.isNewDay(dayCounter, action.getTime()))
                return task.cancel(action.getTime());

            // Unboxing parameter 1 throws NullPointerException if it is missing and
            // ClassCastException if it is not an Integer.
            ParametricUserActionContent ctx = (ParametricUserActionContent) action.getContent();
            //parameter 1 holds the kill amount
            int killAmount = (Integer)ctx.getParameter(1);
            // Example: with 7 of 10 steps done, a report of 4 kills passes 4 to
            // increaseCompletedSteps in one call, with toTakeReward as the state argument.
            return task.increaseCompletedSteps(killAmount, TakeRewardExtTaskState.toTakeReward, action.getTime());
        }

        /**
         * @inheritDoc
         */
        @Override
        public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
            // Non-ongoing tasks get null, so they are not woken by kill or login actions.
            if(task.getState().equals(BasicTaskState.ongoing)){
                Set<UserActionType> actionTypes = new HashSet<>();
                actionTypes.add(TaskAwareUserActionType.killInPVPBattle);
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
