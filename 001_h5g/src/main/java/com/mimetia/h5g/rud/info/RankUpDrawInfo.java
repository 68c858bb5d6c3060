/*
 * Activity-level configuration: the constructor copies id, shopId, swapId, tid, maxLv, price and
 * directSweap from a RankUpDrawTemp, while startTime, endTime, ticket and the per-rank entries are
 * set afterwards through setters.
 */
package com.mimetia.h5g.rud.info;

import com.mimetia.h5g.vo.RewardVo;

import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;

public class RankUpDrawInfo {
	private int id;//主ID
	private long startTime; // 开始时间戳
	private long endTime; // 结束时间戳
	private int shopId; // 商品id
	private int swapId;//晋级消耗的id(第一件)
	private int tid;
	private RewardVo ticket;
	private int maxLv;
	private int price;
	private int directSweap;
	/**
	 * ranks is a commons-collections LinkedMap, so iteration follows the insertion order of the
	 * RankAggrInfo entries rather than key order; setRanks swaps in the caller's map and with it
	 * whatever ordering that map has.
	 */
	private Map<Integer, RankAggrInfo> ranks = new LinkedMap<Integer, RankAggrInfo>();
	
	
	public RankUpDrawInfo() {
		super();
	}

	/**
	 * After this constructor startTime and endTime stay 0, ticket stays null and ranks stays
	 * empty.
	 */
	public RankUpDrawInfo(RankUpDrawTemp rankUpDrawTemp) {
		super();
		this.id = rankUpDrawTemp.getId();
		this.shopId = rankUpDrawTemp.getShopId();
		this.swapId = rankUpDrawTemp.getSwapId();
		this.tid = rankUpDrawTemp.getTid();
		this.maxLv = rankUpDrawTemp.getMaxLv();
		this.price = rankUpDrawTemp.getPrice();
		this.directSweap = rankUpDrawTemp.getDirectSweap();
	}

	


	public int getMaxLv() {
		return maxLv;
	}

	public void setMaxLv(int maxLv) {
		this.maxLv = maxLv;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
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

	public RewardVo getTicket() {
		return ticket;
	}

	public void setTicket(RewardVo ticket) {
		this.ticket = ticket;
	}

	/**
	 * Returns the live map, so entries put through it land in this object.
	 */
	public Map<Integer, RankAggrInfo> getRanks() {
		return ranks;
	}

	public void setRanks(Map<Integer, RankAggrInfo> ranks) {
		this.ranks = ranks;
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
