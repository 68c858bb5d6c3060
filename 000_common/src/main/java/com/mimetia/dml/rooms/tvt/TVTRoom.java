/*
 * Holds two RoomTeam sides, a room state and a map of battle identities per player. Lookups by
 * player go through player(), which tries blue first, then red. Joining checks both sides first,
 * so a player sits in at most one. Removal, whether direct or by a timed-out state, also drops the
 * player's battle identity. Nothing here is synchronized.
 */
package com.mimetia.dml.rooms.tvt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.mimetia.dml.rooms.ClassicFPSBattleItems;
import com.mimetia.dml.rooms.PlayerBattleIdentity;
import com.mimetia.dml.rooms.RoomPlayer;
import com.mimetia.dml.rooms.RoomPlayerState;
import com.mimetia.dml.rooms.RoomState;
import com.mimetia.dml.rooms.RoomTeam;

/**
 * A room of two teams, blue and red. A player is in at most one of them.
 */
public class TVTRoom {

	private final RoomTeam blue;

	private final RoomTeam red;

	/**
	 * null until setState is called, since no constructor sets it.
	 */
	private RoomState state;

	/**
	 * Kept apart from the teams; setPlayerBattleIdentity accepts ids of players not in the room.
	 */
	private final Map<String, PlayerBattleIdentity> battleIdentities = new HashMap<>();

	public TVTRoom() {
		this(new RoomTeam(), new RoomTeam());
	}

	/**
	 * The teams are used as given, so any players already in them count, and nothing checks that
	 * one player is not on both.
	 */
	public TVTRoom(RoomTeam blue, RoomTeam red) {
		this.blue = blue;
		this.red = red;
	}

	public RoomState getState() {
		return state;
	}

	public void setState(RoomState state) {
		this.state = state;
	}

	/**
	 * The argument must not be null; a room whose state is still unset matches no state.
	 */
	public boolean isInState(RoomState state) {
		return state.equals(this.state);
	}

	private RoomPlayer player(String playerId) {
		RoomPlayer p = blue.getPlayer(playerId);
		return p != null ? p : red.getPlayer(playerId);
	}

	/**
	 * false when the player is already in the room.
	 */
	public boolean joinPlayer(String playerId, boolean toBlue, ClassicFPSBattleItems battleItems, RoomPlayerState state, long time) {
		// Joins with teamId 0, which RoomPlayer uses for a player without a team.
		return joinPlayer(playerId, 0, toBlue, battleItems, state, time);
	}

	public boolean joinPlayer(String playerId, long teamId, boolean toBlue, ClassicFPSBattleItems battleItems, RoomPlayerState state, long time) {
		// The team join runs only when the player is on neither side, because the team's own
		// putIfAbsent sees only its own side.
		return player(playerId) == null && (toBlue ? blue : red).join(playerId, teamId, battleItems, state, time);
	}

	public boolean removePlayer(String playerId) {
		battleIdentities.remove(playerId);
		// The identity is dropped even when the player is in neither team; red is tried only if
		// blue had no such player.
		return blue.remove(playerId) != null || red.remove(playerId) != null;
	}

	public void setPlayerState(String playerId, RoomPlayerState state, long time) {
		RoomPlayer p = player(playerId);
		if (p != null) {
			p.setState(state, time);
		}
	}

	/**
	 * null when the player is not in the room.
	 */
	public RoomPlayerState getPlayerState(String playerId) {
		RoomPlayer p = player(playerId);
		return p == null ? null : p.getState();
	}

	/**
	 * The time the player's state was last set, 0 when the player is not in the room.
	 */
	public long getLatestStateTime(String playerId) {
		RoomPlayer p = player(playerId);
		return p == null ? 0 : p.getStateTime();
	}

	/**
	 * Every player on both sides whose state equals from gets the same time stamp; from must not
	 * be null.
	 */
	public void setStateForPlayersInState(RoomPlayerState from, RoomPlayerState to, long time) {
		for (RoomTeam team : new RoomTeam[] { blue, red }) {
			for (RoomPlayer p : team.getPlayers()) {
				if (from.equals(p.getState())) {
					p.setState(to, time);
				}
			}
		}
	}

	/**
	 * Removes the players that have been in the state for more than maxTime at now, and returns
	 * their ids.
	 */
	public Set<String> removePlayersInStateForTimes(RoomPlayerState state, long now, long maxTime) {
		Set<String> removed = new LinkedHashSet<>();
		for (RoomTeam team : new RoomTeam[] { blue, red }) {
			Iterator<RoomPlayer> it = team.getPlayers().iterator();
			while (it.hasNext()) {
				RoomPlayer p = it.next();
				// Strictly greater: with stateTime 100 and maxTime 60 the player stays at now 160
				// and goes at now 161.
				if (state.equals(p.getState()) && now - p.getStateTime() > maxTime) {
					// Removing through the iterator of the team's live values view takes the
					// player out of the team itself.
					it.remove();
					battleIdentities.remove(p.getPlayerId());
					removed.add(p.getPlayerId());
				}
			}
		}
		return removed;
	}

	public void setPlayerBattleIdentity(String playerId, PlayerBattleIdentity identity) {
		battleIdentities.put(playerId, identity);
	}

	public PlayerBattleIdentity getPlayerBattleIdentity(String playerId) {
		return battleIdentities.get(playerId);
	}

	public void removePlayerBattleIdentity(String playerId) {
		battleIdentities.remove(playerId);
	}

	/**
	 * Blue ids come before red, each side in joining order.
	 */
	public Set<String> getAllPlayerIds() {
		Set<String> ids = new LinkedHashSet<>();
		for (RoomTeam team : new RoomTeam[] { blue, red }) {
			for (RoomPlayer p : team.getPlayers()) {
				ids.add(p.getPlayerId());
			}
		}
		return ids;
	}

	/**
	 * Returns the RoomPlayer objects of one side in joining order, not ids, whatever the name
	 * says.
	 */
	public Set<RoomPlayer> getAllPlayerIdsInStateForTeam(RoomPlayerState state, boolean inBlue) {
		Set<RoomPlayer> players = new LinkedHashSet<>();
		for (RoomPlayer p : (inBlue ? blue : red).getPlayers()) {
			if (state.equals(p.getState())) {
				players.add(p);
			}
		}
		return players;
	}

	public int countPlayers() {
		return blue.count() + red.count();
	}

	public int countPlayersInBlue() {
		return blue.count();
	}

	public int countPlayersInRed() {
		return red.count();
	}

	public boolean isEmpty() {
		return countPlayers() == 0;
	}

	/**
	 * False both for a red player and for one not in the room.
	 */
	public boolean isPlayerInBlueTeam(String playerId) {
		return blue.getPlayer(playerId) != null;
	}

}
