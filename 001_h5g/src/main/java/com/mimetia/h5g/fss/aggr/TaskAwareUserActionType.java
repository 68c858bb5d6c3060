/*
 * Lists the user action types that tasks can react to, implementing UserActionType so they can be
 * compared against UserAction.getType(). Gold generators use increaseGOld and decreaseGOld, the
 * weapon generator uses upgradeWeapon, and both use firstLoginToday to detect a new day.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.UserActionType;

public enum TaskAwareUserActionType implements UserActionType {
    memberCreation,
    firstLoginToday,
    sharing,
    ad,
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
    growTaskTakeReward,
    advancedOpen,
    battleCompleted,
    upgradeWeapon,
    increaseGOld,
    decreaseGOld,
    casting,
    ;
}
