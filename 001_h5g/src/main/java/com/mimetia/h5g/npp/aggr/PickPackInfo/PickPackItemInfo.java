/*
 * Holds one pick pack item: id, type, tid, merge, amount and price fixed by the constructor, plus
 * a RewardVo set afterwards.
 */
package com.mimetia.h5g.npp.aggr.PickPackInfo;

import com.mimetia.h5g.vo.RewardVo;

public class PickPackItemInfo {
	private int id;
	private int type;
	private int tid;
	private int merge;
	private int amount;
	private int price;
	private RewardVo item;

	/**
	 * Leaves every number at 0 and item null; with no setters for the numbers, only the
	 * six-argument constructor can give them values.
	 */
	public PickPackItemInfo() {
	}

	public PickPackItemInfo(int id, int type, int tid, int merge, int amount, int price) {
		this.id = id;
		this.type = type;
		this.tid = tid;
		this.merge = merge;
		this.amount = amount;
		this.price = price;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getTid() {
		return tid;
	}

	public int getMerge() {
		return merge;
	}

	public int getAmount() {
		return amount;
	}

	public int getPrice() {
		return price;
	}

	public RewardVo getItem() {
		return item;
	}

	public void setItem(RewardVo item) {
		this.item = item;
	}
}
