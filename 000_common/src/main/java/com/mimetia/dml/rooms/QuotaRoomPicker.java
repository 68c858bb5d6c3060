package com.mimetia.dml.rooms;

import java.util.List;

/**
 * Picks one of the rooms with enough places left.
 */
public interface QuotaRoomPicker {

	String pick(List<String> roomIds);

}
