/*
 * Room states ongoing and almostFinished, usable anywhere a RoomState is expected.
 */
package com.mimetia.dml.rooms;

public enum FuzzyProgressRoomState implements RoomState {
	ongoing, almostFinished
}
