/*
 * Records one mystery shop trade: the member, the activity, the item type, id and count, and the
 * price type, price, discount and discounted price.
 */
package com.mimetia.h5g.ms.aggr;

public class MysteryShopTrade {

    /**
     * Boxed, so it is null until set.
     */
    private Long memberId;
    private int activityId;
    private int itemType;
    private int itemId;
    private int itemNum;
    private int priceType;
    private int price;
    private int discount;
    /**
     * An Integer rather than an int, so it can be null when no discounted price was set, whereas
     * price and discount read 0 when unset; MysteryShopTradeDTO copies it as an Integer in both
     * directions, so a null survives the round trip.
     */
    private Integer priceDiscount;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public Integer getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(Integer priceDiscount) {
        this.priceDiscount = priceDiscount;
    }
}
