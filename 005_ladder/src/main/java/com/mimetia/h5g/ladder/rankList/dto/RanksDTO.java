package com.mimetia.h5g.ladder.rankList.dto;

/**
 * Settlement status of a rank list (row of Ranks); status 1 = settled.
 */
public class RanksDTO {

    private int rankId;
    private int status;

    public RanksDTO(int rankId, int status) {
        this.rankId = rankId;
        this.status = status;
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
