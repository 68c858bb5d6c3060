package com.mimetia.dml.opcommon.aggr;

/**
 * An amount num of the item tid of item type type.
 */
public class SimpleReward implements Reward {

	private int type;

	private int tid;

	private int num;

	public SimpleReward(int type, int tid, int num) {
		this.type = type;
		this.tid = tid;
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public int getTid() {
		return tid;
	}

	public int getNum() {
		return num;
	}

}
