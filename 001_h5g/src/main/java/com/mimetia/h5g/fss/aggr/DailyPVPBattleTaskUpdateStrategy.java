package com.mimetia.h5g.fss.aggr;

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

/**
 * Counts completed PVP battles within the day of the counter. An action on a later day cancels the
 * task.
 */
public class DailyPVPBattleTaskUpdateStrategy implements TaskUpdateStrategy {
	
	private DayCounter dayCounter;
	
	private Integer mode;
	
	private Boolean win;
	
	public DailyPVPBattleTaskUpdateStrategy() {
	}

	public DailyPVPBattleTaskUpdateStrategy(long currTime, Integer mode, Boolean win) {
		super();
		this.dayCounter = new DayCounter(currTime);
		this.mode = mode;
		this.win = win;
	}

	/*
	If the action is "complete one pvp battle" (matching mode and win, if set), then it must be put through
	the updating phase, because the day could be already a new day. 
	If the action is "first login today", then only if the day is a new day
	is the action let pass to the updating phase.
	*/
	@Override
	public boolean filterToUpdate(UserAction action) {
		if(TaskAwareUserActionType.completePVPBattle.equals(action.getType())) {
			ParametricUserActionContent actionContent = (ParametricUserActionContent) action.getContent();
			// A null mode or win matches any battle. Parameter 0 is the mode and parameter 1 is
			// the win flag. A parameter of another type throws ClassCastException.
			if (mode != null) {
				Integer aMode = (Integer) actionContent.getParameter(0);
				if (!mode.equals(aMode)) {
					return false;
				}
			}
			if (win != null) {
				Boolean aWin = (Boolean) actionContent.getParameter(1);
				if (!win.equals(aWin)) {
					return false;
				}
			}
			return true;
		} else if(TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
			// Only a new day lets the login through. A same-day login leaves the task untouched.
			return dayCounter.isNewDay(action.getTime());
		} else {
			return false;
		}
	}

	/*
	If the time is a new day, then cancel this task; otherwise strategy is the same as like normal one.
	*/
	@Override
	public boolean update(UserAction action, Task task) {
		if(TaskAwareUserActionType.completePVPBattle.equals(action.getType())) {
			// The day is checked before counting, so a battle on a later day cancels the task
			// instead of adding a step.
			if (dayCounter.isNewDay(action.getTime())) {
				return task.cancel(action.getTime());
			}
			return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime());
		} if(TaskAwareUserActionType.firstLoginToday.equals(action.getType())) {
			// A login reaches this point only after filterToUpdate found a new day, so the task is
			// cancelled.
			return task.cancel(action.getTime());
		} else {
			return false;
		}
	}
	
	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Only ongoing tasks listen for actions. Any other state gets null, not an empty set.
		if(task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<>();
			actionTypes.add(TaskAwareUserActionType.completePVPBattle);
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
