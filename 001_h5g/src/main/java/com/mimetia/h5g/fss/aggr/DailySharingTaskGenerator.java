/*
 * Generates daily sharing tasks through BasicFssTaskGenerator and overrides only the updater. Each
 * task gets a DailySharingTaskUpdateStrategy whose day counter generateDayCounter builds from the
 * triggering action.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class DailySharingTaskGenerator extends BasicFssTaskGenerator {
	
	public DailySharingTaskGenerator(FirearmsSeasonTaskTemplate tpl) {
		super(tpl);
	}

	@Override
	public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		updater.setStrategy(new DailySharingTaskUpdateStrategy(generateDayCounter(action)));
		return updater;
	}

}
