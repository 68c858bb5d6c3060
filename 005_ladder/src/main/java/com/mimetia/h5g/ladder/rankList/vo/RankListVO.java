/*
 * Value object describing a rank list for display: its id and name, start, end and show times, and
 * optionally a pve id. Both constructors set the same five core fields, and only the longer one
 * supplies pveId.
 */
package com.mimetia.h5g.ladder.rankList.vo;

/**
 * A rank list shown to players (times in epoch ms).
 */
public class RankListVO {

    private int rankId;
    private String rankName;
    /**
     * startTime, endTime and showTime are stored as given; nothing here checks that start precedes
     * end or where showTime falls.
     */
    private long startTime;
    private long endTime;
    private long showTime;
    /**
     * Stays 0 unless the six-argument constructor or setPveId supplies a value.
     */
    private int pveId;

    public RankListVO(int rankId, String rankName, long startTime, long endTime, long showTime) {
        this.rankId = rankId;
        this.rankName = rankName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.showTime = showTime;
    }

    /**
     * Delegates to the five-argument constructor first, so both paths set the shared fields the
     * same way.
     */
    public RankListVO(int rankId, String rankName, long startTime, long endTime, long showTime, int pveId) {
        this(rankId, rankName, startTime, endTime, showTime);
        this.pveId = pveId;
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getPveId() {
        return pveId;
    }

    public void setPveId(int pveId) {
        this.pveId = pveId;
    }
}
