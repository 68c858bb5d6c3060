/*
 * Storage form of a mall order: which member bought which item of which mall, in what currency,
 * how many groups at what group and final price, and whether the order is complete. The
 * constructor copies from a HuntingGroundMallOrder entity, and toEntity passes this object to that
 * entity's constructor, so the two classes convert both ways. Apart from that, it is a plain bean
 * whose setters store values without checks.
 */
package com.mimetia.h5g.hgm.dto;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallOrder;

public class HuntingGroundMallOrderDTO {

    private String id;
    private String currency;
    /**
     * Boxed Long, so it can be null. Unboxing it while it is null throws NullPointerException.
     */
    private Long memberId;
    private int mallId;
    private int mallItemId;
    private int kind;
    private int itemId;
    /**
     * groupNumber, groupPrice and groupLimitNumber share their names with fields of
     * HuntingGroundMallItemTemplate. Nothing here copies them from a template, so whoever builds
     * the order fills them.
     */
    private int groupItemNumber;
    private int groupNumber;
    private int groupPrice;
    /**
     * Kept apart from groupPrice. This class never derives one from the other, so the code that
     * sets them keeps them consistent.
     */
    private int finalPrice;
    private int groupLimitNumber;
    private boolean complete;
    private long createTime;
    private long updateTime;

    public HuntingGroundMallOrderDTO() {
    }

    /**
     * Copies every field except createTime and updateTime, which stay 0 until their setters are
     * called. A null entity throws NullPointerException.
     */
    public HuntingGroundMallOrderDTO(HuntingGroundMallOrder entity) {
        this.id = entity.getId();
        this.currency = entity.getCurrency();
        this.memberId = entity.getMemberId();
        this.mallId = entity.getMallId();
        this.mallItemId = entity.getMallItemId();
        this.kind = entity.getKind();
        this.itemId = entity.getItemId();
        this.groupItemNumber = entity.getGroupItemNumber();
        this.groupNumber = entity.getGroupNumber();
        this.groupPrice = entity.getGroupPrice();
        this.finalPrice = entity.getFinalPrice();
        this.groupLimitNumber = entity.getGroupLimitNumber();
        this.complete = entity.isComplete();
    }

    /**
     * Returns a new entity built from this DTO by the entity's own constructor.
     */
    public HuntingGroundMallOrder toEntity() {
        return new HuntingGroundMallOrder(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public int getMallItemId() {
        return mallItemId;
    }

    public void setMallItemId(int mallItemId) {
        this.mallItemId = mallItemId;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getGroupItemNumber() {
        return groupItemNumber;
    }

    public void setGroupItemNumber(int groupItemNumber) {
        this.groupItemNumber = groupItemNumber;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public int getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(int groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public int getGroupLimitNumber() {
        return groupLimitNumber;
    }

    public void setGroupLimitNumber(int groupLimitNumber) {
        this.groupLimitNumber = groupLimitNumber;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
