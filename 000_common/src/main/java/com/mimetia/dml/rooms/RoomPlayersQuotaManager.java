/*
 * Keeps a per-room count of free places behind this object's lock. setQuota replaces the whole
 * table, the check-and-get calls collect fitting rooms, let the QuotaRoomPicker choose one and
 * deduct the places, and returnQuota adds places back.
 */
package com.mimetia.dml.rooms;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Hands out places in rooms: a room picked among those with enough places left loses the places
 * taken until they are returned.
 */
public class RoomPlayersQuotaManager {

	private final QuotaRoomPicker picker;

	/**
	 * Room id to places left; the insertion order of the given quota decides the order of
	 * candidates passed to the picker.
	 */
	private final Map<String, Integer> quotas = new LinkedHashMap<>();

	public RoomPlayersQuotaManager(QuotaRoomPicker picker) {
		this.picker = picker;
	}

	public synchronized void setQuota(RoomPlayersQuota quota) {
		quotas.clear();
		quotas.putAll(quota.getRoomQuotas());
	}

	public String checkAndGetRoomIdQuotaLeftForPlayerNotIn(PlayerRooms playerRooms) {
		return checkAndGetRoomIdQuotaLeftForPlayerNotIn(playerRooms, 1);
	}

	/**
	 * null when no room the player is not in has requireQuota places left.
	 */
	public synchronized String checkAndGetRoomIdQuotaLeftForPlayerNotIn(PlayerRooms playerRooms, int requireQuota) {
		List<String> candidates = new ArrayList<>();
		for (Entry<String, Integer> e : quotas.entrySet()) {
			// A null playerRooms skips the membership check, which is how the overloads without a
			// player work.
			if (e.getValue() >= requireQuota && (playerRooms == null || !playerRooms.isIn(e.getKey()))) {
				candidates.add(e.getKey());
			}
		}
		// Example: rooms a=3 and b=1 with requireQuota 2 give candidates [a]; picking a leaves
		// a=1.
		String roomId = candidates.isEmpty() ? null : picker.pick(candidates);
		if (roomId != null) {
			quotas.merge(roomId, -requireQuota, Integer::sum);
		}
		return roomId;
	}

	public String checkAndGetRoomIdQuotaLeft() {
		return checkAndGetRoomIdQuotaLeftForPlayerNotIn(null, 1);
	}

	public String checkAndGetRoomIdQuotaLeft(int requireQuota) {
		return checkAndGetRoomIdQuotaLeftForPlayerNotIn(null, requireQuota);
	}

	public void returnQuota(String roomId) {
		returnQuota(roomId, 1);
	}

	public synchronized void returnQuota(String roomId, int requireQuota) {
		// computeIfPresent ignores rooms removed or dropped by a later setQuota, so a late return
		// does not bring such a room back.
		quotas.computeIfPresent(roomId, (k, v) -> v + requireQuota);
	}

	public synchronized void removeQuota(String roomId) {
		quotas.remove(roomId);
	}

}
