/*
 * Plain data record for one day inside a daily-login record, holding the day id, a free-claim
 * value, several charge-related ints and the linked p1, p2 and pSum values.
 */
package com.mimetia.h5g.nl.dto;

public class NeoLoginDayData {
	/**
	 *	对应每天的id
	 */
	private int id;
	/**
	 *	充值领取字段
	 */
	private int chargeValue;
	/**
	 *	充值领取字段
	 */
	private int chargeStatus1;
	/**
	 *	免费领取字段
	 */
	private int freeSign;
	/**
	 *	充值领取字段
	 */
	private int chargeSign;
	/**
	 *	关联循环领取的id
	 */
	private int p1;
	/**
	 *	关联循环领取的天数
	 */
	private int p2;
	/**
	 *	用于检查p2是否是本周期
	 */
	private int pSum;
	public NeoLoginDayData(){
		
	}

	/**
	 * Sets only the day id and the free-claim value; chargeValue, chargeStatus1, chargeSign, p1,
	 * p2 and pSum stay 0 until set.
	 */
	public NeoLoginDayData(int id, int freeSign) {
		this.id = id;
		this.freeSign = freeSign;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChargeValue() {
		return chargeValue;
	}

	public void setChargeValue(int chargeValue) {
		this.chargeValue = chargeValue;
	}

	public int getChargeStatus1() {
		return chargeStatus1;
	}

	public void setChargeStatus1(int chargeStatus1) {
		this.chargeStatus1 = chargeStatus1;
	}

	public int getFreeSign() {
		return freeSign;
	}

	public void setFreeSign(int freeSign) {
		this.freeSign = freeSign;
	}

	public int getChargeSign() {
		return chargeSign;
	}

	public void setChargeSign(int chargeSign) {
		this.chargeSign = chargeSign;
	}

	public int getP1() {
		return p1;
	}

	public void setP1(int p1) {
		this.p1 = p1;
	}

	public int getP2() {
		return p2;
	}

	public void setP2(int p2) {
		this.p2 = p2;
	}

	/**
	 * The accessors are spelled getpSum and setpSum, so any code that refers to this property by
	 * accessor name must use that exact spelling.
	 */
	public int getpSum() {
		return pSum;
	}

	public void setpSum(int pSum) {
		this.pSum = pSum;
	}
	
}
