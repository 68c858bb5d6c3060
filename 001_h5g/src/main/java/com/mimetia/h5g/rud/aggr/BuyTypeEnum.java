/*
 * Two constants, each carrying the integer code that getValue returns.
 */
package com.mimetia.h5g.rud.aggr;

public enum BuyTypeEnum {

	/**
	 * 购买完后是否直接兑换水晶,0是直接兑换，1是不直接兑换
	 */
	DIRECT_SWAP(0), NOT_DIRECT_SWAP(1);

	/**
	 * The constructor overwrites this 0 for both constants.
	 */
	int value = 0;

	private BuyTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
