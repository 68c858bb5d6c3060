/*
 * Lists the user action types that create, advance or complete tasks in this package, as a
 * UserActionType enum.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.dml.action.UserActionType;

public enum TaskAwareUserActionType implements UserActionType {

	memberCreation,
	firstLoginToday,
	firstSharingToday,
	onlineForAWhile,
	militaryRankAchieved,
	militaryRankAchievedTaskCompleted,
	workshopUpgrade,
	taskCompleted,
	completePVPBattle,
	killInPVPBattle,
	winPVPBattle,
	startRoadToGlory,
	dailyTaskTakeReward,
	growTaskTakeReward;

}
