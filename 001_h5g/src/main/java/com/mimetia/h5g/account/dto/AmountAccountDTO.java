package com.mimetia.h5g.account.dto;

/**
 * Stored fields "_id" (member id), "amount" and "updateTime" shared by the single-amount currency documents.
 */
public abstract class AmountAccountDTO {

    private Long id;
    private Long amount;
    private long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
