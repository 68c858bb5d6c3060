/*
 * Marker type for a room's state, letting enums such as BasicRoomState and FuzzyProgressRoomState
 * share one field.
 */
package com.mimetia.dml.rooms;

public interface RoomState {
}
