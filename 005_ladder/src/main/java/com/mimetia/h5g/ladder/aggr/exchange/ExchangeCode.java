/*
 * Carries one exchange code in memory, as copied out of the stored bean by its toEntity. It is a
 * plain mutable holder: the limit, topLimit and time window rules are applied by the code that
 * reads it, not here.
 */
package com.mimetia.h5g.ladder.aggr.exchange;

/**
 * A redeemable code. topLimit -1 = unlimited redemptions; limit 1 = one code of the group per player;
 * startTime/endTime (epoch ms) bound the window when both are positive.
 */
public class ExchangeCode {

    /**
     * The code text itself; the stored bean keeps it under a unique index.
     */
    private String cdk;
    private String groupId;
    private int packId;
    private String comment;
    private int limit;
    private int topLimit;
    /**
     * A snapshot of the redemption count taken when the entity was copied from storage, so it can
     * be behind the stored count by the time it is read.
     */
    private long exchangeCount;
    /**
     * toEntity sets 0 when the stored time is absent, and 0 fails the both-positive test, so such
     * a code has no window.
     */
    private long startTime;
    private long endTime;

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTopLimit() {
        return topLimit;
    }

    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    public long getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(long exchangeCount) {
        this.exchangeCount = exchangeCount;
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
}
