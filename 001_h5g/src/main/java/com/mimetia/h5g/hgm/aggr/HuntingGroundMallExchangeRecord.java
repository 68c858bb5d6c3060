/*
 * Mutable record of one currency exchange in a mall for a member: source and target currency ids,
 * both amounts, the rate and a completion flag. The DTO constructor copies every field straight
 * across. Nothing here computes targetAmount from originalAmount and exchangeRate or checks that
 * they agree, so whoever fills the record must keep them consistent.
 */
package com.mimetia.h5g.hgm.aggr;

import com.mimetia.h5g.hgm.dto.HuntingGroundMallExchangeRecordDTO;

public class HuntingGroundMallExchangeRecord {
	
	private String id;
	
	/**
	 * 会员id
	 */
	private Long memberId;
	
	/**
	 * 商城id
	 */
	private int mallId;
	
	/**
	 * 原货币id
	 */
	private String originalCurrency;
	
	/**
	 * 兑换目标货币id
	 */
	private String targetCurrency;
	
	/**
	 * 原货币价格
	 */
	private long originalAmount;
	
	/**
	 * 兑换比例
	 */
	private double exchangeRate;
	
	/**
	 * 目标货币价格
	 */
	private long targetAmount;
	
    /**
     * 是否完成
     */
    private boolean complete = false;
    
    /**
     * Leaves id and memberId null, amounts and rate at zero and complete false.
     */
    public HuntingGroundMallExchangeRecord() {
    }
    
    /**
     * Copies each field unchanged, including complete, so a record rebuilt from a finished DTO
     * stays finished.
     */
    public HuntingGroundMallExchangeRecord(HuntingGroundMallExchangeRecordDTO dto) {
    	this.id = dto.getId();
    	this.memberId = dto.getMemberId();
    	this.mallId = dto.getMallId();
    	this.originalCurrency = dto.getOriginalCurrency();
    	this.targetCurrency = dto.getTargetCurrency();
    	this.originalAmount = dto.getOriginalAmount();
    	this.exchangeRate = dto.getExchangeRate();
    	this.targetAmount = dto.getTargetAmount();
    	this.complete = dto.isComplete();
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns null after the no-arg constructor until setMemberId is called.
	 */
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

	/**
	 * Held as a double while both amounts are long; any rounding between them is left to whoever
	 * sets targetAmount.
	 */
	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public long getTargetAmount() {
		return targetAmount;
	}

	/**
	 * Not checked against originalAmount times exchangeRate.
	 */
	public void setTargetAmount(long targetAmount) {
		this.targetAmount = targetAmount;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * The flag can be set back to false; nothing here makes completion one-way.
	 */
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
