/*
 * Mutable record of a member's duration together with a check time and an update time, all held as
 * longs. Only the default constructor exists, and GameDurationDTO copies each field to and from
 * it.
 */
package com.mimetia.h5g.gd.aggr;

public class GameDuration {

    /**
     * Boxed Long, so it stays null until set, while the long fields start at 0.
     */
    private Long memberId;
    private long checkTime;
    private long duration;
    private long updateTime;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
