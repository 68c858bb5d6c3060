/*
 * Holds a member's count of one strengthening consumable as a MongoDB document, which
 * HuntingGroundWeaponStrengthenConsumableRepository reads, inserts and adjusts in place.
 */
package com.mimetia.h5g.hws.aggr;

public class HuntingGroundWeaponStrengthenConsumable {

    /**
     * Maps to the document _id, so the repository's id queries and its duplicate check on insert
     * both key on this value.
     */
    private String id;
    private Long memberId;
    private int type;
    private int tid;
    /**
     * The repository sets, increments and conditionally decrements this field by its name
     * "amount", so renaming it breaks those updates.
     */
    private long amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
