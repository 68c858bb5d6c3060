package com.mimetia.dml.rooms.tvt;

/**
 * Sends a player to the smaller side, while the room has fewer than maxPlayersCount players and
 * the player is not in it yet.
 */
public class TVTBalancedJoinRoomDeterminer implements TVTJoinRoomDeterminer {

	private final int maxPlayersCount;

	public TVTBalancedJoinRoomDeterminer(int maxPlayersCount) {
		this.maxPlayersCount = maxPlayersCount;
	}

	@Override
	public TVTJoinRoomDecision toJoin(TVTRoom room, String playerId) {
		if (room.countPlayers() >= maxPlayersCount || room.getPlayerState(playerId) != null) {
			return TVTJoinRoomDecision.none;
		}
		int blue = room.countPlayersInBlue();
		int red = room.countPlayersInRed();
		return blue < red ? TVTJoinRoomDecision.blue : red < blue ? TVTJoinRoomDecision.red : TVTJoinRoomDecision.any;
	}

	public int getMaxPlayersCount() {
		return maxPlayersCount;
	}

}
