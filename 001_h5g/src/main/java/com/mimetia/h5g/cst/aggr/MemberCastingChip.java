/*
 * Tracks how many of one chip item a member holds. addAmount raises the count and consume spends
 * it only when enough is held.
 */
package com.mimetia.h5g.cst.aggr;

public class MemberCastingChip {

    private Long memberId;
    private int itemId;
    private int itemType;
    private int amount;

    /**
     * Adds without any check. A negative num lowers the count, and very large sums wrap around as
     * int overflow.
     */
    public void addAmount(int num) {
        this.amount += num;
    }

    /**
     * 碎片不足时返回false,不扣除
     */
    public boolean consume(int useNum) {
        // The check runs before subtracting. For example, holding 5 and asking 7 returns false and
        // keeps 5, while holding 7 and asking 7 leaves 0 and returns true.
        if (amount < useNum) {
            return false;
        }
        amount -= useNum;
        return true;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
