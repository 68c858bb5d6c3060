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

public class DailySharingTaskUpdateStrategy implements TaskUpdateStrategy {
	
	/*
	This keeps the context info (from the task) of a last generated or accessed day,
	checked through TimeCounter.
	*/
	private Object dayCounter;

	public DailySharingTaskUpdateStrategy() {
	}

	public DailySharingTaskUpdateStrategy(Object dayCounter) {
		super();
		this.dayCounter = dayCounter;
	}

	/*
	If the action is "first login today", then only if the day is a new day
	is the action let pass to the updating phase.
	*/
	@Override
	public boolean filterToUpdate(UserAction action) {
		// A sharing always passes the filter. The day check happens in update.
		if (TaskAwareUserActionType.sharing.equals(action.getType())) {
			return true;
		} else if(TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
			return TimeCounter.isNewDay(dayCounter, action.getTime());
		} else {
			return false;
		}
	}

	@Override
	public boolean isExpired(long currTime) {
		// The task expires as soon as the counter's day has passed.
		return TimeCounter.isNewDay(dayCounter, currTime);
	}

	@Override
	public boolean update(UserAction action, Task task) {
		// This check comes first, so a sharing on a later day cancels the task. A login that
		// passed the filter always lands here.
		if (TimeCounter.isNewDay(dayCounter, action.getTime())) {
			return task.cancel(action.getTime());
		}
		
		// One sharing is enough to complete the task, with no step count.
		return task.progressCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
	}
	
	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Returns null, not an empty set, for tasks that are not ongoing.
		if(task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<>();
			actionTypes.add(TaskAwareUserActionType.sharing);
			actionTypes.add(TaskAwareUserActionType.firstLoginToday);
			return actionTypes;
		} else {
			return null;
		}
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		return null;
	}
	
}
