/*
 * Holds one member's result as plain fields: an action string, two gold amounts and two int times,
 * filled through setters and read through getters with no logic between them.
 */
package com.mimetia.h5g.mc.aggr;

public class StatusResult {

    /**
     * A boxed Long, so it reads null until setMemberId is called, while every int field below
     * starts at 0.
     */
    private Long memberId;
    private String action;
    private int gold;
    private int totalGold;
    private int purchaseTime;
    private int expireTime;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(int purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
