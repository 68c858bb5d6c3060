/*
 * Mutable holder that records, for one player global id, the race mode they are in, along with a
 * room id and a pool id.
 */
package com.mimetia.h5g.ladder.aggr;

/** 
 * 玩家比赛类型
 * 
 */
public class PlayRaceMode {

	/**
	 * Key under which LeaguePlayRaceModeRepository stores this record.
	 */
	private long globalId;
	
	private RaceMode mode;
	
	private long roomId;
	
	private String poolId;
	
	public long getGlobalId() {
		return globalId;
	}
	
	public void setGlobalId(long globalId) {
		this.globalId = globalId;
	}
	
	public RaceMode getMode() {
		return mode;
	}
	
	public void setMode(RaceMode mode) {
		this.mode = mode;
	}

	
	public long getRoomId() {
		return roomId;
	}

	
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	
	public String getPoolId() {
		return poolId;
	}

	
	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}
	
	
}
