/*
 * Holds one row of league_season_last_record: the last season id and score kept for a global id,
 * plus an update time. All fields are primitives, so a NULL column arrives from the repository's
 * mapper as 0.
 */
package com.mimetia.h5g.ladder.dto;

public class LeagueSeasonLastRecordDTO {

	private long globalId;
    private int lastSeasonId;
    private int lastScore;
    private long updateTime;
    
	public long getGlobalId() {
		return globalId;
	}
	public void setGlobalId(long globalId) {
		this.globalId = globalId;
	}
	public int getLastSeasonId() {
		return lastSeasonId;
	}
	public void setLastSeasonId(int lastSeasonId) {
		this.lastSeasonId = lastSeasonId;
	}
	public int getLastScore() {
		return lastScore;
	}
	public void setLastScore(int lastScore) {
		this.lastScore = lastScore;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
