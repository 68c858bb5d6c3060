/*
 * Carries the outcome of cancelling players whose wait for a battle has expired. A result from
 * unsuccess() keeps the defaults (success false, roomId 0, null room type and set), while
 * success(...) fills every field, so callers should check isSuccess() before reading the rest.
 */
package com.mimetia.h5g.ladder.aggr.result;

import java.util.Set;

/**
 * 取消过期匹配全局战斗结果
 * 
 *
 */
public class CheckAndCancelWaitingBattlePlayersResult {
	/** 取消匹配是否成功 */
	private boolean success;
	/** 房间号 */
	private long roomId;
	/** 房间类型 */
	private String roomType;
	/** 取消匹配的玩家列表 */
	private Set<Long> canceledPlayerIds;

	public static CheckAndCancelWaitingBattlePlayersResult unsuccess() {
		return new CheckAndCancelWaitingBattlePlayersResult();
	}

	public static CheckAndCancelWaitingBattlePlayersResult success(long roomId, String roomType,
			Set<Long> canceledPlayerIds) {
		CheckAndCancelWaitingBattlePlayersResult result = new CheckAndCancelWaitingBattlePlayersResult();
		result.success = true;
		result.roomId = roomId;
		result.roomType = roomType;
		// The set reference is stored as given, so later changes the caller makes to that set show
		// through getCanceledPlayerIds().
		result.canceledPlayerIds = canceledPlayerIds;
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getRoomType() {
		return roomType;
	}

	public Set<Long> getCanceledPlayerIds() {
		return canceledPlayerIds;
	}
}
