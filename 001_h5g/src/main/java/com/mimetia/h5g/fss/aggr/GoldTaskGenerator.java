/*
 * Builds task updaters that track gold gained or spent within a single day.
 * generateTaskUpdaterByUserAction wraps a TaskUpdateStrategyImpl that holds the day counter
 * produced from the triggering action and the action type fixed by the generator's flag. The
 * strategy accepts matching gold actions and adds their first parameter to the task's progress. It
 * cancels the task when a later action or the current time falls on a new day relative to that
 * counter.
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
import java.util.Set;

public class GoldTaskGenerator extends BasicFssTaskGenerator {
    /**
     * Fixed at construction; it chooses which single gold action type every updater from this
     * generator listens to.
     */
    private boolean isIncrGold;

    public GoldTaskGenerator(FirearmsSeasonTaskTemplate tpl, boolean isIncrGold){
        super(tpl);
        this.isIncrGold = isIncrGold;
    }

    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        // For example, new GoldTaskGenerator(tpl, true) yields strategies that react to
        // increaseGOld, and false yields decreaseGOld; no generator counts both.
        TaskAwareUserActionType actionType = isIncrGold ? TaskAwareUserActionType.increaseGOld :
                TaskAwareUserActionType.decreaseGOld;
        updater.setStrategy(new TaskUpdateStrategyImpl(generateDayCounter(action), actionType));
        return updater;
    }

    public static class TaskUpdateStrategyImpl implements TaskUpdateStrategy {
        /**
         * Snapshot taken from the action that created the updater; every new-day test compares
         * against it.
         */
        private Object dayCounter;
        private TaskAwareUserActionType actionType;

        public TaskUpdateStrategyImpl() {
        }

        public TaskUpdateStrategyImpl(Object dayCounter, TaskAwareUserActionType actionType) {
            this.dayCounter = dayCounter;
            this.actionType = actionType;
        }

        @Override
        public boolean filterToUpdate(UserAction action) {
            if (actionType.equals(action.getType())) {
                return true;
            }

            // A first login on the same day is rejected. It is accepted only when it starts a new
            // day, so that update() can then cancel the task.
            if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
                return TimeCounter.isNewDay(dayCounter, action.getTime());
            }

            return false;
        }

        @Override
        public boolean isExpired(long currTime) {
            return TimeCounter.isNewDay(dayCounter, currTime);
        }

        @Override
        public boolean update(UserAction action, Task task) {
            // Checked before counting, so a gold action that arrives after the day has rolled over
            // cancels the task instead of adding to it.
            if (TimeCounter.isNewDay(dayCounter, action.getTime())) {
                return task.cancel(action.getTime());
            }

            ParametricUserActionContent content = (ParametricUserActionContent) action.getContent();
            // Progress grows by the action's parameter 0 cast to int, not by one. The content must
            // be ParametricUserActionContent, or the cast throws ClassCastException.
            return task.increaseCompletedSteps((int) content.getParameter(0),
                    TakeRewardExtTaskState.toTakeReward, action.getTime());
        }

        @Override
        public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
            if (task.getState().equals(BasicTaskState.ongoing)) {
                Set<UserActionType> actionTypes = new HashSet<>();
                actionTypes.add(actionType);
                actionTypes.add(TaskAwareUserActionType.firstLoginToday);
                return actionTypes;
            }
            // Tasks that are not ongoing get null, not an empty set, so callers must handle null.
            return null;
        }

        @Override
        public UserAction getUserActionOfTaskCompletion(Task task) {
            return null;
        }
    }
}
