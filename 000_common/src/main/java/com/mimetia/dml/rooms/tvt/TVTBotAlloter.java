package com.mimetia.dml.rooms.tvt;

/**
 * Adds bots to a room after a player joined it.
 */
public interface TVTBotAlloter {

	void addBotsAfterPlayerJoin(TVTRoom room, long time);

}
