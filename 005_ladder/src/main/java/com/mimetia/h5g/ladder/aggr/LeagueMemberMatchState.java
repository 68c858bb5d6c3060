/*
 * Mutable record of one member's matchmaking attempt: member and team, pool, whether it matched or
 * failed, when it started and which room it got. It has no logic, so whoever sets the fields must
 * keep them consistent.
 */
package com.mimetia.h5g.ladder.aggr;

public class LeagueMemberMatchState {
    private long globalId;
    private long teamId;
    private String poolId;
    /**
     * matched and matcheFaild are separate flags that both start false, and nothing here stops
     * both being true.
     */
    private boolean matched;
    private boolean matcheFaild;
    private long createTime;
    /**
     * Stays 0 until setRoomId is called.
     */
    private long roomId;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public boolean isMatcheFaild() {
        return matcheFaild;
    }

    public void setMatcheFaild(boolean matcheFaild) {
        this.matcheFaild = matcheFaild;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
