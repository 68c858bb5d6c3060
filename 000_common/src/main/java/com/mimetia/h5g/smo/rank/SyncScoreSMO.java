/*
 * Holds a member id, a shop id and a long score; every field is primitive, so unset ones read 0
 * rather than null.
 */
package com.mimetia.h5g.smo.rank;

public class SyncScoreSMO {
    private long memberId;
    private int shopId;
    private long score;

    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public int getShopId() { return shopId; }
    public void setShopId(int shopId) { this.shopId = shopId; }
    public long getScore() { return score; }
    public void setScore(long score) { this.score = score; }
}
