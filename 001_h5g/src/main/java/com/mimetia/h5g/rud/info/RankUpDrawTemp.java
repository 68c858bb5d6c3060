/*
 * Holds one row of the rank-up draw sheet, read from the second row on, with every column as an
 * int and a plain getter and setter for each; nothing here checks ranges or that the end comes
 * after the start.
 */
package com.mimetia.h5g.rud.info;

import org.struct.annotation.StructSheet;

/**
 * One rank-up draw activity; startTime and endTime are yyyyMMdd.
 */
@StructSheet(fileName = "tpl_rankupdraw.xlsx", sheetName = "Sheet1", startOrder = 2)
public class RankUpDrawTemp {
	private int id;
	/**
	 * Packed yyyyMMdd ints keep calendar order, so plain int comparison is enough to order two of
	 * these dates.
	 */
	private int startTime;
	private int endTime;
	private int shopId;
	private int swapId;
	private int tid;
	private int maxLv;
	private int price;
	private int directSweap;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public int getSwapId() {
		return swapId;
	}
	public void setSwapId(int swapId) {
		this.swapId = swapId;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getMaxLv() {
		return maxLv;
	}
	public void setMaxLv(int maxLv) {
		this.maxLv = maxLv;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getDirectSweap() {
		return directSweap;
	}
	public void setDirectSweap(int directSweap) {
		this.directSweap = directSweap;
	}
}
