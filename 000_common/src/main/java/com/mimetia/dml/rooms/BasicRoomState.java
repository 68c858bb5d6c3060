package com.mimetia.dml.rooms;

/**
 * born until the first player joins; battleRequested while the battle server is being made; ready
 * once it is assigned; finished and end after the battle.
 */
public enum BasicRoomState implements RoomState {
	born, battleRequested, ready, finished, end
}
