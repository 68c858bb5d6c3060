/*
 * Decides which actions move a CompletePVP task and turns a finished task into a completion
 * action. filterToUpdate passes only actions whose string content equals one entry of modeArray.
 * update then completes the task outright on a completePVPBattle action.
 * getUserActionOfTaskCompletion emits a taskCompleted action whose parameter 0 is the template id,
 * the value the generator's filterToGenerate compares against.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.StringUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class CompletePVPTaskUpdateStrategy implements TaskUpdateStrategy {

	private String[] modeArray;
	
	@Override
	public boolean filterToUpdate(UserAction action) {
		// Content must be StringUserActionContent, and modeArray must be set first because the
		// loop dereferences it. An empty array filters every action out.
		StringUserActionContent ac = (StringUserActionContent)action.getContent();
		for (String mode : modeArray) {
			if (mode.equals(ac.getValue()))
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean update(UserAction action, Task task) {
		// One matching battle completes the task whatever its total steps. Any other type leaves
		// the task as it is and returns false.
		if (TaskAwareUserActionType.completePVPBattle.equals(action.getType())) {
			return task.progressCompleted(BasicTaskState.completed, action.getTime());
		}
		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Only an ongoing task listens for actions. Otherwise null is returned rather than an
		// empty set, so callers must check for null.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<UserActionType>();
			actionTypes.add(TaskAwareUserActionType.completePVPBattle);
			return actionTypes;
		}
		
		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		// The template id string is parsed here, so a non-numeric id throws NumberFormatException.
		// The time is the task's pending state time.
		return new UserAction(
				task.getMemberId(), 
				TaskAwareUserActionType.taskCompleted, 
				new ParametricUserActionContent(new Object[]{Integer.valueOf(task.getTemplateId())}),
				task.getToBeStateTime()
		);
	}

	public String[] getModeArray() {
		return modeArray;
	}

	public void setModeArray(String[] modeArray) {
		this.modeArray = modeArray;
	}
	
	public CompletePVPTaskUpdateStrategy() {}

	public CompletePVPTaskUpdateStrategy(String[] modeArray) {
		this.modeArray = modeArray;
	}

}
