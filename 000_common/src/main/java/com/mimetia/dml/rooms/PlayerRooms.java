package com.mimetia.dml.rooms;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rooms a player is in; the one joined last is the room being played.
 */
public class PlayerRooms {

	private final String playerId;

	private final Map<String, Long> roomJoinTimes = new LinkedHashMap<>();

	public PlayerRooms(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerId() {
		return playerId;
	}

	public synchronized void join(String roomId, long time) {
		roomJoinTimes.remove(roomId);
		roomJoinTimes.put(roomId, time);
	}

	public synchronized void leave(String roomId) {
		roomJoinTimes.remove(roomId);
	}

	synchronized boolean isIn(String roomId) {
		return roomJoinTimes.containsKey(roomId);
	}

	/**
	 * null when the player is in no room.
	 */
	public synchronized String getPlayingRoomId() {
		String last = null;
		for (String roomId : roomJoinTimes.keySet()) {
			last = roomId;
		}
		return last;
	}

}
