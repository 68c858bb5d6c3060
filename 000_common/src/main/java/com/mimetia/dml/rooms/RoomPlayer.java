package com.mimetia.dml.rooms;

/**
 * A player in a room, with the state it is in since stateTime.
 */
public class RoomPlayer {

	private final String playerId;

	private final long teamId;

	private final ClassicFPSBattleItems battleItems;

	private RoomPlayerState state;

	private long stateTime;

	RoomPlayer(String playerId, long teamId, ClassicFPSBattleItems battleItems, RoomPlayerState state, long stateTime) {
		this.playerId = playerId;
		this.teamId = teamId;
		this.battleItems = battleItems;
		this.state = state;
		this.stateTime = stateTime;
	}

	public String getPlayerId() {
		return playerId;
	}

	/**
	 * 0 for a player who joined without a team.
	 */
	public long getTeamId() {
		return teamId;
	}

	public RoomPlayerState getState() {
		return state;
	}

	public long getStateTime() {
		return stateTime;
	}

	public void setState(RoomPlayerState state, long time) {
		this.state = state;
		this.stateTime = time;
	}

}
