package com.mimetia.dml.rooms;

/**
 * What a player shows the battle server to join it.
 */
public interface PlayerBattleIdentity {
}
