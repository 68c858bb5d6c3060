/*
 * Holds one detail record of a player's ranking update: the player's global and member ids, the
 * board's rank id, a time value and the submitted data as JSON text.
 */
package com.mimetia.h5g.ladder.rankList.dto;

public class PlayerRankDataDetailDTO {

    private long globalId;
    private long memberId;
    /**
     * Filled from the time service when RankService builds the record.
     */
    private long updateTime;
    private int rankId;
    /**
     * The whole incoming RankSMO, serialized by Gson.
     */
    private String json;

    public PlayerRankDataDetailDTO(){}

    public PlayerRankDataDetailDTO(long globalId, long memberId, long updateTime, int rankId, String json) {
        this.globalId = globalId;
        this.memberId = memberId;
        this.updateTime = updateTime;
        this.rankId = rankId;
        this.json = json;
    }

	public long getGlobalId() {
		return globalId;
	}

	public void setGlobalId(long globalId) {
		this.globalId = globalId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getRankId() {
		return rankId;
	}

	public void setRankId(int rankId) {
		this.rankId = rankId;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

  
}
