/*
 * Holds one trade request as a mutable bean, filled through setters after Java's default
 * constructor, with no checks or derived values.
 */
package com.mimetia.h5g.smo.ms;

public class MSTradeSMO {
    private int activityId;
    /**
     * Boxed, so it is null until set, and unboxing it unset throws NullPointerException; the seven
     * int fields instead read 0 when never set, so an unset price or discount looks the same as a
     * real 0.
     */
    private Long memberId;
    private String deduct;
    private int itemType;
    private int itemId;
    private int itemNum;
    private int priceType;
    private int price;
    private int discount;

    public int getActivityId() { return activityId; }
    public void setActivityId(int activityId) { this.activityId = activityId; }
    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getDeduct() { return deduct; }
    public void setDeduct(String deduct) { this.deduct = deduct; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public int getItemId() { return itemId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public int getItemNum() { return itemNum; }
    public void setItemNum(int itemNum) { this.itemNum = itemNum; }
    public int getPriceType() { return priceType; }
    public void setPriceType(int priceType) { this.priceType = priceType; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getDiscount() { return discount; }
    public void setDiscount(int discount) { this.discount = discount; }
}
