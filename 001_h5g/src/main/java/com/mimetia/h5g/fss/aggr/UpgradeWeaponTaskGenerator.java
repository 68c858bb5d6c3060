/*
 * Builds task updaters that count weapon upgrades within a single day. Each updater carries a
 * TaskUpdateStrategyImpl holding the day counter taken from the triggering action. Every
 * upgradeWeapon action adds exactly one completed step. A first login on a new day, or any update
 * that arrives after the day rolls over, cancels the task instead.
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

public class UpgradeWeaponTaskGenerator extends BasicFssTaskGenerator {

    public UpgradeWeaponTaskGenerator(FirearmsSeasonTaskTemplate param){
        super(param);
    }

    @Override
    public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
        TaskUpdater updater = new TaskUpdater();
        updater.setTaskId(taskId);
        updater.setStrategy(new TaskUpdateStrategyImpl(generateDayCounter(action)));
        return updater;
    }

    public static class TaskUpdateStrategyImpl implements TaskUpdateStrategy {
        /**
         * Captured once, when the updater is generated; all new-day comparisons use it.
         */
        private Object dayCounter;

        public TaskUpdateStrategyImpl() {
        }

        public TaskUpdateStrategyImpl(Object dayCounter) {
            this.dayCounter = dayCounter;
        }

        @Override
        public boolean filterToUpdate(UserAction action) {
            if (TaskAwareUserActionType.upgradeWeapon.equals(action.getType())) {
                //升级枪械累积数量

                return true;
            }

            // Passes only on a new day, so update() can cancel the stale task; a same-day login is
            // ignored.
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
            // Day rollover wins over counting. An upgrade performed on a later day cancels the
            // task rather than advancing it.
            if (TimeCounter.isNewDay(dayCounter, action.getTime())) {
                return task.cancel(action.getTime());
            }

            // Adds exactly one step per upgrade action, whatever the action's content, unlike the
            // gold strategy, which reads an amount from the action's parameter.
            return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
        }

        @Override
        public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
            if (task.getState().equals(BasicTaskState.ongoing)) {
                Set<UserActionType> actionTypes = new HashSet<>();
                actionTypes.add(TaskAwareUserActionType.upgradeWeapon);
                actionTypes.add(TaskAwareUserActionType.firstLoginToday);
                return actionTypes;
            }
            // Returns null for any task state other than ongoing, so callers must expect null
            // rather than an empty set.
            return null;
        }

        @Override
        public UserAction getUserActionOfTaskCompletion(Task task) {
            return null;
        }
    }
}
