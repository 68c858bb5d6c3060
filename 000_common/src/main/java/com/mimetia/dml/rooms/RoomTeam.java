package com.mimetia.dml.rooms;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The players of one side of a room, in joining order.
 */
public class RoomTeam {

	private final Map<String, RoomPlayer> players = new LinkedHashMap<>();

	/**
	 * false when the player is already in the team.
	 */
	public boolean join(String playerId, ClassicFPSBattleItems battleItems, RoomPlayerState state, long time) {
		return join(playerId, 0, battleItems, state, time);
	}

	public boolean join(String playerId, long teamId, ClassicFPSBattleItems battleItems, RoomPlayerState state, long time) {
		return players.putIfAbsent(playerId, new RoomPlayer(playerId, teamId, battleItems, state, time)) == null;
	}

	public RoomPlayer getPlayer(String playerId) {
		return players.get(playerId);
	}

	public RoomPlayer remove(String playerId) {
		return players.remove(playerId);
	}

	public Collection<RoomPlayer> getPlayers() {
		return players.values();
	}

	public int count() {
		return players.size();
	}

}
