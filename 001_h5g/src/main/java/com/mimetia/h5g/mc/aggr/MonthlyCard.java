/*
 * Holds a member's monthly card record: a progress string, an amount, a gold value and purchase
 * and expiry times as long values. It can be built from a MonthlyCardDTO through a constructor
 * that copies six fields from the DTO's getters. There are no checks, so for example the expiry
 * time may come before the purchase time.
 */
package com.mimetia.h5g.mc.aggr;

import com.mimetia.h5g.mc.dto.MonthlyCardDTO;

public class MonthlyCard {

    private Long id;
    private String progress;
    /**
     * A double, so summed amounts can carry binary rounding error.
     */
    private double amount;
    private int gold;
    /**
     * purchaseTime and expireTime are plain longs with no ordering checks between them.
     */
    private long purchaseTime;
    private long expireTime;

    public MonthlyCard() {
    }

    /**
     * Sets all six fields directly with no validation.
     */
    public MonthlyCard(Long id, String progress, double amount, int gold, long purchaseTime, long expireTime) {
        this.id = id;
        this.progress = progress;
        this.amount = amount;
        this.gold = gold;
        this.purchaseTime = purchaseTime;
        this.expireTime = expireTime;
    }

    public MonthlyCard(MonthlyCardDTO dto) {
        // Reads the six matching getters of the DTO; a null dto throws NullPointerException.
        this(dto.getId(), dto.getProgress(), dto.getAmount(), dto.getGold(), dto.getPurchaseTime(), dto.getExpireTime());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
