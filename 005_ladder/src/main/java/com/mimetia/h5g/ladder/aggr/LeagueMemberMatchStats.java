/*
 * Tracks a member's run of consecutive failed matches: matchFaild adds one and matchSuccess resets
 * it, so two failures then a success leave 0.
 */
package com.mimetia.h5g.ladder.aggr;

public class LeagueMemberMatchStats {
    /**
     * Starts at 1, not 0, until set.
     */
    private long globalId = 1;
    private int consecutiveMatchFaildCount;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public int getConsecutiveMatchFaildCount() {
        return consecutiveMatchFaildCount;
    }

    public void setConsecutiveMatchFaildCount(int consecutiveMatchFaildCount) {
        this.consecutiveMatchFaildCount = consecutiveMatchFaildCount;
    }

    public void matchFaild() {
        this.consecutiveMatchFaildCount += 1;
    }

    public void matchSuccess() {
        this.consecutiveMatchFaildCount = 0;
    }
}
