/*
 * Storage form of an exchange record: an amount in one currency turned into an amount in another
 * at a rate, with a completion flag and two timestamps. It converts both ways with the
 * HuntingGroundMallExchangeRecord entity: the constructor copies from the entity, and toEntity
 * hands this object to the entity's constructor.
 */
package com.mimetia.h5g.hgm.dto;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallExchangeRecord;

public class HuntingGroundMallExchangeRecordDTO {

    private String id;
    /**
     * Boxed Long, so it can be null. Unboxing it to a long while it is null throws
     * NullPointerException.
     */
    private Long memberId;
    private int mallId;
    private String originalCurrency;
    private String targetCurrency;
    private long originalAmount;
    /**
     * Stored beside both amounts. This class never derives targetAmount from originalAmount and
     * the rate, so no rounding happens here.
     */
    private double exchangeRate;
    private long targetAmount;
    private boolean complete;
    private long createTime;
    private long updateTime;

    public HuntingGroundMallExchangeRecordDTO() {
    }

    /**
     * Copies every field except createTime and updateTime, which stay 0. A DTO made from an entity
     * therefore has zero timestamps until setCreateTime and setUpdateTime are called.
     */
    public HuntingGroundMallExchangeRecordDTO(HuntingGroundMallExchangeRecord entity) {
        this.id = entity.getId();
        this.memberId = entity.getMemberId();
        this.mallId = entity.getMallId();
        this.originalCurrency = entity.getOriginalCurrency();
        this.targetCurrency = entity.getTargetCurrency();
        this.originalAmount = entity.getOriginalAmount();
        this.exchangeRate = entity.getExchangeRate();
        this.targetAmount = entity.getTargetAmount();
        this.complete = entity.isComplete();
    }

    /**
     * Builds a new entity by passing this DTO to the entity's constructor. Which fields,
     * timestamps included, carry over is decided there.
     */
    public HuntingGroundMallExchangeRecord toEntity() {
        return new HuntingGroundMallExchangeRecord(this);
    }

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

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public String getOriginalCurrency() {
        return originalCurrency;
    }

    public void setOriginalCurrency(String originalCurrency) {
        this.originalCurrency = originalCurrency;
    }

    public String getTargetCurrency() {
        return targetCurrency;
    }

    public void setTargetCurrency(String targetCurrency) {
        this.targetCurrency = targetCurrency;
    }

    public long getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(long originalAmount) {
        this.originalAmount = originalAmount;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public long getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(long targetAmount) {
        this.targetAmount = targetAmount;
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
