package com.mimetia.dml.rooms.tvt;

import com.mimetia.dml.rooms.BasicRoomState;
import com.mimetia.dml.rooms.ClassicFPSBattleItems;
import com.mimetia.dml.rooms.RoomState;

/**
 * The first player's join requests the battle: a born room becomes battleRequested; later joins
 * keep the state.
 */
public class TVTRequestBattleForFirstPlayerJoinRoomStateGenerator implements TVTJoinRoomStateGenerator {

	@Override
	public RoomState generateState(TVTRoom room, String playerId, boolean toBlue, ClassicFPSBattleItems battleItems) {
		return room.isInState(BasicRoomState.born) ? BasicRoomState.battleRequested : room.getState();
	}

}
