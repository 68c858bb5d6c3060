/*
 * Completes or cancels a one-step daily sharing task. filterToUpdate accepts every
 * firstSharingToday action, but accepts firstLoginToday only when the day counter reports a new
 * day. update completes the task on a same-day sharing and cancels it on a sharing or login from a
 * later day. While the task is ongoing, getUserActionTypesToUpdateTask lists exactly these two
 * action types.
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

public class DailySharingTaskUpdateStrategy implements TaskUpdateStrategy {
	
	/**
	 * Set to the generating action's time; every update compares action times against it.
	 */
	private DayCounter dayCounter;

	public DailySharingTaskUpdateStrategy() {
		super();
	}
	
	public DailySharingTaskUpdateStrategy(long currTime) {
		super();
		this.dayCounter = new DayCounter(currTime);
	}

	@Override
	public boolean filterToUpdate(UserAction action) {
		if (TaskAwareUserActionType.firstSharingToday.equals(action.getType())) {
			return true;
		}else if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
			// Same-day logins are dropped here, so they cannot cancel the task.
			if (dayCounter.isNewDay(action.getTime())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		if (TaskAwareUserActionType.firstSharingToday.equals(action.getType())) {
			// A sharing from a later day cancels the stale task rather than completing it.
			if (dayCounter.isNewDay(action.getTime())) {
				return task.cancel(action.getTime());
			}
			// Finishes the single step at once, handing toTakeReward to the task.
			return task.progressCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
		}else if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
			return task.cancel(action.getTime());
		}
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Returns null rather than an empty set once the task is no longer ongoing.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.firstSharingToday);
			actionTypes.add(TaskAwareUserActionType.firstLoginToday);
			return actionTypes;
		}
		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		return null;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

}
