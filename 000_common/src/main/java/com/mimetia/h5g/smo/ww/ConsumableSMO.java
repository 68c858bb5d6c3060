/*
 * Describes an amount of one item for a member, identified by an int itemType and an int itemId.
 */
package com.mimetia.h5g.smo.ww;

public class ConsumableSMO {
    private Long memberId;
    private int itemType;
    private int itemId;
    /**
     * amount is a plain int with no sign or range check, and it is zero until set.
     */
    private int amount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public int getItemId() { return itemId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
}
