/*
 * Maps each lottery use kind to a numeric code; the only kind, ad, uses 1000.
 */
package com.mimetia.h5g.llr.aggr;

public enum LotteryUseType {
	
	ad(1000);

	private int type;

	private LotteryUseType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
}
