/*
 * Carries the connection details handed to one player entering a battle server: room, server
 * address inside and outside the network, battle type, the player's token with its creation
 * timestamp, and the player's room state. Lombok's @Getter generates a getter for every field
 * (isSuccess for the boolean). With no setters, the factory is the only code that assigns fields.
 */
package com.mimetia.h5g.ladder.aggr.result;

import com.mimetia.dml.rooms.RoomPlayerState;

import lombok.Getter;

/**
 * 玩家进入战斗服务器结果
 * 
 *
 */
@Getter
public class PlayerJoinBattleServerResult {
	/** 是否进入成功 */
	private boolean success;
	/** 房间号 */
	private long roomId;
	/** 房间类型 */
	private String roomType;
	/** 玩家全局id */
	private long globalId;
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
	/** 战斗服务器令牌创建时间 */
	private String battleServerTokenCreateTimestamp;
	/** 玩家战斗服务器令牌 */
	private String playerBattleServerToken;
	/** 玩家房间状态 */
	private RoomPlayerState playerState;

	/**
	 * The only way to get a populated instance. It always sets success to true and copies each
	 * argument into the field of the same name. The two ports are adjacent-typed ints separated by
	 * a String, so check their argument order at call sites.
	 */
	public static PlayerJoinBattleServerResult success(long roomId, String roomType, long globalId, String battleServerIP, int battleServerPort,
			String battleTcpProxyDomain, int battleTcpClientPort, String battleType, String battleServerTokenCreateTimestamp,
			String playerBattleServerToken, RoomPlayerState playerState) {
		PlayerJoinBattleServerResult result = new PlayerJoinBattleServerResult();
		result.success = true;
		result.roomId = roomId;
		result.roomType = roomType;
		result.globalId = globalId;
		result.battleServerIP = battleServerIP;
		result.battleServerPort = battleServerPort;
		result.battleTcpProxyDomain = battleTcpProxyDomain;
		result.battleTcpClientPort = battleTcpClientPort;
		result.battleType = battleType;
		result.battleServerTokenCreateTimestamp = battleServerTokenCreateTimestamp;
		result.playerBattleServerToken = playerBattleServerToken;
		result.playerState = playerState;
		return result;
	}
}
