/*
 * Completes a PVP win task on the first win in an accepted mode. filterToUpdate matches the
 * action's string content against modeArray. update completes the task on a winPVPBattle action
 * whatever its step counts, and the completion action carries only the task's template id.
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

public class PVPWinTaskUpdateStrategy implements TaskUpdateStrategy {

	private String[] modeArray;

	public PVPWinTaskUpdateStrategy() {

	}

	public PVPWinTaskUpdateStrategy(String[] modeArray) {
		this.modeArray = modeArray;
	}

	@Override
	public boolean filterToUpdate(UserAction action) {
		// Assumes string content holding the mode; modeArray must be set, or the loop throws
		// NullPointerException.
		StringUserActionContent stringUserActionContent = (StringUserActionContent) action.getContent();
		for (String mode : modeArray) {
			if (mode.equals(stringUserActionContent.getValue())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean update(UserAction action, Task task) {
		if (TaskAwareUserActionType.winPVPBattle.equals(action.getType())) {
			return task.progressCompleted(BasicTaskState.completed, action.getTime());
		}

		return false;
	}

	@Override
	public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
		// Null, not an empty set, when the task is no longer ongoing.
		if (task.getState().equals(BasicTaskState.ongoing)) {
			Set<UserActionType> actionTypes = new HashSet<>();
			actionTypes.add(TaskAwareUserActionType.winPVPBattle);

			return actionTypes;
		}

		return null;
	}

	@Override
	public UserAction getUserActionOfTaskCompletion(Task task) {
		// Parameter 0 is the template id as an Integer, the value the generators' filterToGenerate
		// read back.
		return new UserAction(task.getMemberId(), TaskAwareUserActionType.taskCompleted,
				new ParametricUserActionContent(new Object[]{Integer.valueOf(task.getTemplateId())}),
				task.getToBeStateTime());
	}

}
