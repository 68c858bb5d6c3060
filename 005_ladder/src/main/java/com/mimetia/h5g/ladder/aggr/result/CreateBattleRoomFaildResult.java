/*
 * Carries the room and the player ids involved when creating a battle room fails. success(...)
 * sets the flag to true and fills the room id, type and list, while unsuccess() leaves the
 * defaults of false, 0 and null.
 */
package com.mimetia.h5g.ladder.aggr.result;

import java.util.List;

/**
 * 创建战斗房间失败结果
 * 
 *
 */
public class CreateBattleRoomFaildResult {
	/** 创建房间是否成功 */
	private boolean success;
	/** 房间号 */
	private long roomId;
	/** 房间类型 */
	private String roomType;
	/** 取消匹配的玩家 */
	private List<Long> playerIds;

	public static CreateBattleRoomFaildResult unsuccess() {
		return new CreateBattleRoomFaildResult();
	}

	public static CreateBattleRoomFaildResult success(long roomId, String roomType, List<Long> playerIds) {
		CreateBattleRoomFaildResult result = new CreateBattleRoomFaildResult();
		result.success = true;
		result.roomId = roomId;
		result.roomType = roomType;
		// The list is kept by reference rather than copied, so the caller and any reader of
		// getPlayerIds() share the same list.
		result.playerIds = playerIds;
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

	public List<Long> getPlayerIds() {
		return playerIds;
	}
}
