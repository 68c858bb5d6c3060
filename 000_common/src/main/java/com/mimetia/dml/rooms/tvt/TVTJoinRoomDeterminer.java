/*
 * Decides which side of a TVTRoom, if any, a player should join.
 */
package com.mimetia.dml.rooms.tvt;

public interface TVTJoinRoomDeterminer {

	TVTJoinRoomDecision toJoin(TVTRoom room, String playerId);

}
