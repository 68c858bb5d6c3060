/*
 * Holds one pack offer pushed to a member: the info and pack it came from, the price, status and
 * order id, its start, over and bought times, and the list of items it contains.
 */
package com.mimetia.h5g.npp.aggr.OldGamerPush;

import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One pushed pack offer. status 0 open, 1 ordered, 2 bought, 3 expired; choose 1 pick pack, 2 fixed
 * pack.
 */
public class OldGamerData {
	/**
	 * A String id, null until set; the class does not build it.
	 */
	private String id;
	private int infoId;
	private int type;
	private int choose;
	private int packId;
	private int price;
	private int status;
	/**
	 * Null until setOrderId is called.
	 */
	private String orderId;
	/**
	 * All three times are longs that read 0 until set; nothing here checks their order.
	 */
	private long startTime;
	private long overTime;
	private long boughtTime;
	/**
	 * Starts as an empty list of PickPackItemInfo; getGoods returns the live list, so items are
	 * appended through it, while setGoods replaces it without copying.
	 */
	private List<PickPackItemInfo> goods = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChoose() {
		return choose;
	}

	public void setChoose(int choose) {
		this.choose = choose;
	}

	public int getPackId() {
		return packId;
	}

	public void setPackId(int packId) {
		this.packId = packId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getOverTime() {
		return overTime;
	}

	public void setOverTime(long overTime) {
		this.overTime = overTime;
	}

	public long getBoughtTime() {
		return boughtTime;
	}

	public void setBoughtTime(long boughtTime) {
		this.boughtTime = boughtTime;
	}

	public List<PickPackItemInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<PickPackItemInfo> goods) {
		this.goods = goods;
	}
}
