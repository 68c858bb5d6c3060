/*
 * Carries what a room learns when a battle server is assigned to it: where clients connect
 * (internal IP and port, external proxy domain and port), the battle type and room state, the
 * creator's token data, and the blue and red players who are not yet ready. The only factory is
 * success(...), which sets success to true. An instance made with the implicit no-argument
 * constructor would keep success false and all other fields at their defaults.
 */
package com.mimetia.h5g.ladder.aggr.result;

import com.mimetia.dml.rooms.RoomPlayer;
import com.mimetia.dml.rooms.RoomState;

import java.util.List;

/**
 * 战斗服务器更新玩家结果
 * 
 *
 */
public class PPBUpdateBattleServerForRoomResult {
	/** 是否修改成功 */
	private boolean success;
	/** 房间号 */
	private long roomId;
	/** 房间类型 */
	private String roomType;
	/** 房间创建者全局id(只有创建者进入时有效) */
	private long createrGlobalId;
	/** 战斗服务器令牌创建时间戳 */
	private String battleServerTokenCreateTimestamp;
	/** 战斗服务器令牌(只有为创建者创建时有效) */
	private String battleServerTokenForRoomCreater;
	/** 蓝队未准备的玩家列表 */
	private List<RoomPlayer> allNotReadyPlayerIdsInBlue;
	/** 红队未准备的玩家列表 */
	private List<RoomPlayer> allNotReadyPlayerIdsInRed;

	/** 战斗服务器IP */
	private String battleServerIP;
	/** 战斗服务器端口 */
	private int battleServerPort;
	/** 战斗服务器外网域名 */
	private String battleTcpProxyDomain;
	/** 战斗服务器外网端口 */
	private int battleTcpClientPort;
	/** 战斗类型 */
	private String battleType;
	/** 房间状态 */
	private RoomState roomState;

	/**
	 * The parameter order differs from the field order. Server address, battle type and room state
	 * come before the creator id and token fields, and the two team lists come last. Several
	 * String and int parameters sit next to each other, so swapped arguments still compile, and
	 * call sites should be checked carefully against this signature.
	 */
	public static PPBUpdateBattleServerForRoomResult success(long roomId, String roomType, String battleServerIP, int battleServerPort,
			String battleTcpProxyDomain, int battleTcpClientPort, String battleType, RoomState roomState,
			long createrGlobalId, String battleServerTokenCreateTimestamp, String battleServerTokenForRoomCreater,
			List<RoomPlayer> allNotReadyPlayerIdsInBlue, List<RoomPlayer> allNotReadyPlayerIdsInRed) {
		PPBUpdateBattleServerForRoomResult result = new PPBUpdateBattleServerForRoomResult();
		result.success = true;
		result.roomId = roomId;
		result.roomType = roomType;
		// Per the field notes, the creator id and the creator's token are meaningful only when the
		// result is built for the creator's entry. Other callers may pass placeholder values.
		result.createrGlobalId = createrGlobalId;
		result.battleServerIP = battleServerIP;
		result.battleServerPort = battleServerPort;
		result.battleTcpProxyDomain = battleTcpProxyDomain;
		result.battleTcpClientPort = battleTcpClientPort;
		result.battleType = battleType;
		result.roomState = roomState;
		// Both team lists are stored by reference, and their elements are RoomPlayer entries
		// rather than bare ids.
		result.allNotReadyPlayerIdsInBlue = allNotReadyPlayerIdsInBlue;
		result.allNotReadyPlayerIdsInRed = allNotReadyPlayerIdsInRed;
		result.battleServerTokenCreateTimestamp = battleServerTokenCreateTimestamp;
		result.battleServerTokenForRoomCreater = battleServerTokenForRoomCreater;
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

	public long getCreaterGlobalId() {
		return createrGlobalId;
	}

	public String getBattleServerTokenCreateTimestamp() {
		return battleServerTokenCreateTimestamp;
	}

	public String getBattleServerTokenForRoomCreater() {
		return battleServerTokenForRoomCreater;
	}

	public String getBattleServerIP() {
		return battleServerIP;
	}

	public int getBattleServerPort() {
		return battleServerPort;
	}

	public String getBattleTcpProxyDomain() {
		return battleTcpProxyDomain;
	}

	public int getBattleTcpClientPort() {
		return battleTcpClientPort;
	}

	public String getBattleType() {
		return battleType;
	}

	public RoomState getRoomState() {
		return roomState;
	}

	/**
	 * Returns the same list passed to success(...), so changes made by either side are visible to
	 * the other.
	 */
	public List<RoomPlayer> getAllNotReadyPlayerIdsInBlue() {
		return allNotReadyPlayerIdsInBlue;
	}

	public List<RoomPlayer> getAllNotReadyPlayerIdsInRed() {
		return allNotReadyPlayerIdsInRed;
	}
}
