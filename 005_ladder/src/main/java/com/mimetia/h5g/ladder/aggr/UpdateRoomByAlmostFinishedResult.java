package com.mimetia.h5g.ladder.aggr;

/**
 * Outcome of a room update. Only the success factory fills in the room id and type.
 */
public class UpdateRoomByAlmostFinishedResult {
	
	private boolean success;
	
	private long roomId;
	
	private String roomType;
	
	/**
	 * Leaves success false, roomId 0 and roomType null, so callers must check isSuccess before
	 * reading the other fields.
	 */
	public static UpdateRoomByAlmostFinishedResult unsuccess() {
		return new UpdateRoomByAlmostFinishedResult();
	}
	
	public static UpdateRoomByAlmostFinishedResult success(long roomId, String roomType) {
		UpdateRoomByAlmostFinishedResult result = new UpdateRoomByAlmostFinishedResult();
		result.success = true;
		result.roomId = roomId;
		result.roomType = roomType;
		return result;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public long getRoomId() {
		return roomId;
	}
	
	public String getRoomType() {
		return roomType;
	}
	
}
