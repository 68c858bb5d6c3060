/*
 * Mutable holder for three RewardVo items together with the value, maxValue and status fields
 * described on the fields.
 */
package com.mimetia.h5g.nl.vo;

import com.mimetia.h5g.vo.RewardVo;

public class NeoLoginMainVO {
	private RewardVo item1;
	private RewardVo item2;
	private RewardVo item3;
	/**
	 *	 累计登陆天数
	 */
	private int value;
	/**
	 * 最大连续登陆天数
	 */
	private int maxValue;
	/**
	 *	1可点击关闭 
	 */
	private int status;
	
	/**
	 * Leaves all three items null and the three ints 0 until the setters are called.
	 */
	public NeoLoginMainVO(){
		
	}

	/**
	 * Stores every argument as given; nothing here ties value to maxValue, so value can exceed
	 * maxValue.
	 */
	public NeoLoginMainVO(RewardVo item1, RewardVo item2, RewardVo item3, int value, int maxValue, int status) {
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.value = value;
		this.maxValue = maxValue;
		this.status = status;
	}

	public RewardVo getItem1() {
		return item1;
	}

	public void setItem1(RewardVo item1) {
		this.item1 = item1;
	}

	public RewardVo getItem2() {
		return item2;
	}

	public void setItem2(RewardVo item2) {
		this.item2 = item2;
	}

	public RewardVo getItem3() {
		return item3;
	}

	public void setItem3(RewardVo item3) {
		this.item3 = item3;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
