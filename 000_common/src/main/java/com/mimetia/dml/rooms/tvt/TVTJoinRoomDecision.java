package com.mimetia.dml.rooms.tvt;

/**
 * Which side a player joins: any when both sides are equal, none when the player may not join.
 */
public enum TVTJoinRoomDecision {
	blue, red, any, none
}
