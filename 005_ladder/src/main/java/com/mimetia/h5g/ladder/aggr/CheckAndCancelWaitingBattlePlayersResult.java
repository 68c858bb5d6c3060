/*
 * Carries a room id, a room type and a set of cancelled player ids, or a failure, and its fields
 * are set only through the two factories. unsuccess leaves every field at its default: success
 * false, roomId 0, roomType and canceledPlayerIds null. Callers must therefore test isSuccess
 * before reading the rest. success stores the given set as passed.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.Set;

public class CheckAndCancelWaitingBattlePlayersResult {
	private boolean success;
	private long roomId;
	private String roomType;
	private Set<Long> canceledPlayerIds;
	
	public static CheckAndCancelWaitingBattlePlayersResult unsuccess() {
		return new CheckAndCancelWaitingBattlePlayersResult();
	}
	public static CheckAndCancelWaitingBattlePlayersResult success(long roomId, String roomType, Set<Long> canceledPlayerIds) {
		CheckAndCancelWaitingBattlePlayersResult result = new CheckAndCancelWaitingBattlePlayersResult();
		result.success = true;
		result.roomId = roomId;
		result.roomType = roomType;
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
