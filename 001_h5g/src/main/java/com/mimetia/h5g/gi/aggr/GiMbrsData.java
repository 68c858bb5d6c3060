/*
 * Mutable record tying a member to an id, a giRank, recharge and cost amounts, and a creation
 * time. The six-argument constructor sets everything at once, while the no-argument constructor
 * leaves memberId null and every other field 0.
 */
package com.mimetia.h5g.gi.aggr;

public class GiMbrsData {

    private int id;
    /**
     * Boxed Long, so unlike the other fields it can be null, and unboxing a null here would throw
     * NullPointerException.
     */
    private Long memberId;
    private int giRank;
    private int recharge;
    private int cost;
    private long timeCreate;

    public GiMbrsData() {
    }

    public GiMbrsData(int id, Long memberId, int giRank, int recharge, int cost, long timeCreate) {
        this.id = id;
        this.memberId = memberId;
        this.giRank = giRank;
        this.recharge = recharge;
        this.cost = cost;
        this.timeCreate = timeCreate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getGiRank() {
        return giRank;
    }

    public void setGiRank(int giRank) {
        this.giRank = giRank;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }
}
