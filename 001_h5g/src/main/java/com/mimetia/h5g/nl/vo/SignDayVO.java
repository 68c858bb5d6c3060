/*
 * One day's entry in the sign-in view, pairing a free and a charge RewardVo with their own status
 * ints.
 */
package com.mimetia.h5g.nl.vo;

import com.mimetia.h5g.vo.RewardVo;

/**
 *	第几天的领取情况
 */
public class SignDayVO {
	/**
	 *	第几天的
	 */
	private int id;
	/**
	 *	免费物品
	 */
	private RewardVo freeItem;
	/**
	 *	充值物品
	 */
	private RewardVo chargeItem;
	/**
	 *	免费领取状态
	 */
	private int freeStatus;
	/**
	 *	充值领取状态
	 */
	private int chargeStatus;
	
	public SignDayVO(){
		
	}

	/**
	 * Stores all five arguments unchanged; the no-argument constructor leaves both items null and
	 * both statuses 0.
	 */
	public SignDayVO(int id, RewardVo freeItem, RewardVo chargeItem, int freeStatus, int chargeStatus) {
		this.id = id;
		this.freeItem = freeItem;
		this.chargeItem = chargeItem;
		this.freeStatus = freeStatus;
		this.chargeStatus = chargeStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public RewardVo getFreeItem() {
		return freeItem;
	}

	public void setFreeItem(RewardVo freeItem) {
		this.freeItem = freeItem;
	}

	public RewardVo getChargeItem() {
		return chargeItem;
	}

	public void setChargeItem(RewardVo chargeItem) {
		this.chargeItem = chargeItem;
	}

	/**
	 * freeStatus and chargeStatus are stored separately, so either can change without touching the
	 * other.
	 */
	public int getFreeStatus() {
		return freeStatus;
	}

	public void setFreeStatus(int freeStatus) {
		this.freeStatus = freeStatus;
	}

	public int getChargeStatus() {
		return chargeStatus;
	}

	public void setChargeStatus(int chargeStatus) {
		this.chargeStatus = chargeStatus;
	}
	
}
