/*
 * Copies a MonthlyCard entity into a flat record and back: the entity constructor reads six
 * fields, and toEntity hands this object to MonthlyCard's own constructor.
 */
package com.mimetia.h5g.mc.dto;

import com.mimetia.h5g.mc.aggr.MonthlyCard;

public class MonthlyCardDTO {

    private Long id;
    private String progress;
    private double amount;
    private int gold;
    private long purchaseTime;
    private long expireTime;
    /**
     * Not copied from the entity; it stays 0 until setUpdateTime is called, and it is the only
     * field with a setter.
     */
    private long updateTime;

    /**
     * Leaves every field at its default: null id and progress, zero numbers.
     */
    public MonthlyCardDTO() {
    }

    public MonthlyCardDTO(MonthlyCard entity) {
        this.id = entity.getId();
        this.progress = entity.getProgress();
        this.amount = entity.getAmount();
        this.gold = entity.getGold();
        this.purchaseTime = entity.getPurchaseTime();
        this.expireTime = entity.getExpireTime();
    }

    public Long getId() {
        return id;
    }

    public String getProgress() {
        return progress;
    }

    public double getAmount() {
        return amount;
    }

    public int getGold() {
        return gold;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public MonthlyCard toEntity() {
        return new MonthlyCard(this);
    }
}
