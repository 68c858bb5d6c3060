/*
 * Decides which PvP actions count toward a kill task and how they change its steps. filterToUpdate
 * accepts only killInPVPBattle and peakTaskCompleted actions, and rejects one when a configured
 * non-null mode, headshot or weapon differs from parameter 0, 1 or 3. update then adds the kill
 * count for kill actions and sets steps exactly for completion actions. On completion a
 * peakTaskCompleted action carrying [templateId, completedSteps] is built, which a dependent
 * task's generator can pick up.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class PVPBattleKillTaskUpdateStrategy implements TaskUpdateStrategy {
	
	//是否在某种房间模式下才有效
	private Integer mode;
	
	//是否爆头
	private Boolean headshot;
	
	//武器代码
	private String weaponCode;
	
	/**
	 * With no filters set, every kill action passes filterToUpdate.
	 */
	public PVPBattleKillTaskUpdateStrategy() {}
	
	public PVPBattleKillTaskUpdateStrategy(Integer mode,
			Boolean headshot, String weaponCode) {
		super();
		this.mode = mode;
		this.headshot = headshot;
		this.weaponCode = weaponCode;
	}
	
	@Override
	public boolean filterToUpdate(UserAction action) {
		ParametricUserActionContent actionContent = null;
		if(TaskAwareUserActionType.killInPVPBattle.equals(action.getType())) {
			actionContent = (ParametricUserActionContent)action.getContent();
			
			if(mode != null) {
				// Parameter 0 must be an Integer or the cast throws; a null value never equals a
				// set mode, so the action is rejected.
				Integer aMode = (Integer)actionContent.getParameter(0);
				if(!mode.equals(aMode)) {
					return false;
				}
			}
			
			if(headshot != null) {
				Boolean aHeadshot = (Boolean)actionContent.getParameter(1);
				if(!headshot.equals(aHeadshot)) {
					return false;
				}
			}
			
			if(weaponCode != null) {
				// The weapon sits at index 3; index 2 holds the kill count that update reads.
				String aWeaponCode = (String)actionContent.getParameter(3);
				if(!weaponCode.equals(aWeaponCode)) {
					return false;
				}
			}
			
		} else if(TaskAwareUserActionType.peakTaskCompleted.equals(action.getType())) {
			// The filter reads getContentForCheckCompletedTask here, while update reads getContent
			// of the same action, so the fields checked and the steps applied come from different
			// contents.
			actionContent = (ParametricUserActionContent)action.getContentForCheckCompletedTask();
			
			if(mode != null) {
				Integer aMode = (Integer)actionContent.getParameter(0);
				if(!mode.equals(aMode)) {
					return false;
				}
			}
			
			if(headshot != null) {
				Boolean aHeadshot = (Boolean)actionContent.getParameter(1);
				if(!headshot.equals(aHeadshot)) {
					return false;
				}
			}
			
			if(weaponCode != null) {
				String aWeaponCode = (String)actionContent.getParameter(3);
				if(!weaponCode.equals(aWeaponCode)) {
					return false;
				}
			}
			
		} else {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
		if(TaskAwareUserActionType.killInPVPBattle.equals(action.getType())) {
			// Incremental: a task at 3 steps given a kill action with count 2 moves to 5.
			return task.increaseCompletedSteps((Integer)actionContent.getParameter(2), TakeRewardExtTaskState.toTakeReward, action.getTime());
		} else if(TaskAwareUserActionType.peakTaskCompleted.equals(action.getType())) {
			// Parameter 1 is the completed steps placed by getUserActionOfTaskCompletion, so steps
			// are copied rather than added.
			return task.updateCompletedStepsExactly((Integer)actionContent.getParameter(1), TakeRewardExtTaskState.toTakeReward, action.getTime());
		}
		
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// An ongoing task listens to kills and completions, a toTakeReward task only to kills so
		// its count keeps moving, and any other state gets null.
		if(task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.killInPVPBattle);
			actionTypes.add(TaskAwareUserActionType.peakTaskCompleted);
			return actionTypes;
		} else if(task.getState().equals(TakeRewardExtTaskState.toTakeReward)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.killInPVPBattle); //确保任务完成后还能继续更新
			return actionTypes;
		}
		
		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		// Integer.valueOf throws if the template id is not numeric.
		return new UserAction(task.getMemberId(), TaskAwareUserActionType.peakTaskCompleted, 
				new ParametricUserActionContent(new Object[] {Integer.valueOf(task.getTemplateId()), task.getCompletedSteps()}), task.getToBeStateTime());
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Boolean getHeadshot() {
		return headshot;
	}

	public void setHeadshot(Boolean headshot) {
		this.headshot = headshot;
	}

	public String getWeaponCode() {
		return weaponCode;
	}

	public void setWeaponCode(String weaponCode) {
		this.weaponCode = weaponCode;
	}
}
