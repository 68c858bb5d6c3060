/*
 * Names the member actions a hint can be stored for; each constant's name() also becomes part of
 * the stored hint's document id.
 */
package com.mimetia.h5g.mah.aggr;

import com.mimetia.dml.action.UserActionType;

public enum MemberAction implements UserActionType {
	takeAdVipRewards,
	takeAdVipLevelReward,
	takeAdVipDailyRewards,
	takeActive7LoginRewards,
	takeFSSTaskRewards,
	takeFSSLevelRewards,
	takeFSSRewards,
	takeMailRewards,
	takeMonthlyCardRewards,
	takeHGTRewards,
	hgmShelf,
	friendshipExternal,
	friendshipInside
	;
}
