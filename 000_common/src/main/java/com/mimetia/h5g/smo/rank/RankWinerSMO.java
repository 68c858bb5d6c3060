/*
 * Records a member's score in a rank, built whole through the four-argument constructor or piece
 * by piece after the empty one.
 */
package com.mimetia.h5g.smo.rank;

public class RankWinerSMO {
    private long memberId;
    /**
     * Boxed unlike memberId, so it may be null and unboxing it then throws; the constructor
     * autoboxes a long passed here.
     */
    private Long globalId;
    private int rankId;
    private long score;

    public RankWinerSMO() {
    }

    public RankWinerSMO(long memberId, Long globalId, int rankId, long score) {
        this.memberId = memberId;
        this.globalId = globalId;
        this.rankId = rankId;
        this.score = score;
    }

    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public int getRankId() { return rankId; }
    public void setRankId(int rankId) { this.rankId = rankId; }
    public long getScore() { return score; }
    public void setScore(long score) { this.score = score; }
}
