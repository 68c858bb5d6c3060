/*
 * Each constant names one kind of room a player can play in.
 */
package com.mimetia.dml.rooms;

/**
 * Room types.
 */
public enum PlayMode {
	PPB, KB, BIOCHEMICAL, FINAL_BIOCHEMICAL, KINGFIGHT
}
