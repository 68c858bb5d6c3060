/*
 * Advances or cancels a daily PVP battle task within the day it was created. filterToUpdate admits
 * completePVPBattle actions that pass the optional mode and win checks, and firstLoginToday
 * actions only once the day has rolled over. update then counts a same-day battle as one step,
 * cancels the task on a battle from a later day, and cancels it on any login that passed the
 * filter. While the task is ongoing, getUserActionTypesToUpdateTask names both action types;
 * otherwise it returns null.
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

public class DailyPVPBattleTaskUpdateStrategy implements TaskUpdateStrategy {
	
	/**
	 * Started at the generating action's time; isNewDay checks later action times against it.
	 */
	private DayCounter dayCounter;
	
	private Integer mode;

	private Boolean win;

	public DailyPVPBattleTaskUpdateStrategy() {
		super();
	}

	public DailyPVPBattleTaskUpdateStrategy(long currTime, Integer mode, Boolean win) {
		super();
		this.dayCounter = new DayCounter(currTime);
		this.mode = mode;
		this.win = win;
	}

	@Override
	public boolean filterToUpdate(UserAction action) {
		if (TaskAwareUserActionType.completePVPBattle.equals(action.getType())) {
			ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
			// A null mode skips the check; otherwise parameter 0 must equal it, and a missing
			// value fails because equals(null) is false.
			if (mode != null) {
				Integer aMode = (Integer) actionContent.getParameter(0);
				if (!mode.equals(aMode)) {
					return false;
				}
			}
			// Same rule for parameter 1: a null win accepts either result.
			if (win != null) {
				Boolean aWin = (Boolean) actionContent.getParameter(1);
				if (!win.equals(aWin)) {
					return false;
				}
			}
			return true;
		}else if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
			// A login on the same day is filtered out, so it never reaches update and cannot
			// cancel the task.
			if (dayCounter.isNewDay(action.getTime())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		if (TaskAwareUserActionType.completePVPBattle.equals(action.getType())) {
			// A battle after the day rolled over cancels yesterday's task instead of counting
			// toward it.
			if (dayCounter.isNewDay(action.getTime())) {
				return task.cancel(action.getTime());
			}
			// Adds one completed step, passing toTakeReward to the task as the state for
			// completion.
			return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
		}else if (TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
			// Only new-day logins get here, since filterToUpdate rejects same-day ones.
			return task.cancel(action.getTime());
		}
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Only an ongoing task listens for actions; any other state yields null, not an empty set.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.completePVPBattle);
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

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Boolean getWin() {
		return win;
	}

	public void setWin(Boolean win) {
		this.win = win;
	}

}
