/*
 * Carries one score of a member in one shop under a string id. The empty constructor serves
 * mappers, and the full constructor sets all four fields at once.
 */
package com.mimetia.h5g.hgm.dto;

public class HgmScoreDTO {

    private String id;
    private long memberId;
    private int shopId;
    private long score;

    public HgmScoreDTO() {
    }

    /**
     * Stores the arguments unchanged. Nothing here ties id to memberId and shopId, so callers must
     * keep them consistent.
     */
    public HgmScoreDTO(String id, long memberId, int shopId, long score) {
        this.id = id;
        this.memberId = memberId;
        this.shopId = shopId;
        this.score = score;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
