package com.mimetia.dml.rooms;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The places left for players in each room.
 */
public class RoomPlayersQuota {

	private final Map<String, Integer> roomQuotas;

	public RoomPlayersQuota(Map<String, Integer> roomQuotas) {
		this.roomQuotas = new LinkedHashMap<>(roomQuotas);
	}

	Map<String, Integer> getRoomQuotas() {
		return roomQuotas;
	}

}
