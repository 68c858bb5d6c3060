package com.mimetia.dml.rooms.tvt;

import com.mimetia.dml.rooms.ClassicFPSBattleItems;
import com.mimetia.dml.rooms.RoomState;

/**
 * The room state after a player joined.
 */
public interface TVTJoinRoomStateGenerator {

	RoomState generateState(TVTRoom room, String playerId, boolean toBlue, ClassicFPSBattleItems battleItems);

}
