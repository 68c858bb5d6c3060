package com.mimetia.dml.rooms;

/**
 * born in the room, waitingForBattleJoin once asked to join the battle server, ready when joined.
 */
public enum BasicRoomPlayerState implements RoomPlayerState {
	born, waitingForBattleJoin, ready
}
