/*
 * Converts a MysteryShopTrade to and from a stored record that adds its own Long id and a creation
 * time, neither of which crosses back into the entity in toEntity.
 */
package com.mimetia.h5g.ms.dto;

import com.mimetia.h5g.ms.aggr.MysteryShopTrade;

import java.util.UUID;

/**
 * One trade record. A member makes many trades and Mongo cannot generate a Long id, so each new
 * record draws a random one.
 */
public class MysteryShopTradeDTO {

    /**
     * Runs for every new instance, through either constructor, so each object gets a fresh id; the
     * value is the high 64 bits of a random UUID, which may be negative and include the four fixed
     * version bits.
     */
    private Long id = UUID.randomUUID().getMostSignificantBits();
    private Long memberId;
    private int activityId;
    private int itemType;
    private int itemId;
    private int itemNum;
    private int priceType;
    private int price;
    private int discount;
    private Integer priceDiscount;
    /**
     * Left at 0 by both constructors and by the entity copy; only setCreateTime writes it.
     */
    private long createTime;

    public MysteryShopTradeDTO() {
    }

    public MysteryShopTradeDTO(MysteryShopTrade entity) {
        this.memberId = entity.getMemberId();
        this.activityId = entity.getActivityId();
        this.itemType = entity.getItemType();
        this.itemId = entity.getItemId();
        this.itemNum = entity.getItemNum();
        this.priceType = entity.getPriceType();
        this.price = entity.getPrice();
        this.discount = entity.getDiscount();
        this.priceDiscount = entity.getPriceDiscount();
    }

    public Long getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public MysteryShopTrade toEntity() {
        MysteryShopTrade trade = new MysteryShopTrade();
        trade.setMemberId(memberId);
        trade.setActivityId(activityId);
        trade.setItemType(itemType);
        trade.setItemId(itemId);
        trade.setItemNum(itemNum);
        trade.setPriceType(priceType);
        trade.setPrice(price);
        trade.setDiscount(discount);
        trade.setPriceDiscount(priceDiscount);
        return trade;
    }
}
