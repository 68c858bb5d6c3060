/*
 * Builds tasks and their updaters for a template, either from an id, a member and a time or from a
 * user action. It also has a filter on actions and a flag saying whether generation is driven by
 * user actions.
 */
package com.mimetia.dml.tasks.aggr;

import com.mimetia.dml.action.UserAction;

public interface TaskGenerator {

	boolean filterToGenerate(UserAction action, String taskTemplateId);

	boolean isTaskGenerateByUserAction();

	Task generateTask(String id, Long memberId, long createTime);

	Task generateTaskByUserAction(UserAction action, String taskId);

	TaskUpdater generateTaskUpdater(String taskId);

	TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId);

}
