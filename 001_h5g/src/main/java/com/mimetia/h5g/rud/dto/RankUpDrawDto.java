/*
 * Per-member progress record for one draw activity, keyed by a composite string id; the fields are
 * plain state read and written through accessors, and the tooks map is shared by reference with
 * whoever calls getTooks.
 */
package com.mimetia.h5g.rud.dto;

import java.util.HashMap;
import java.util.Map;

public class RankUpDrawDto {
	private String id;//RudID@MemId
	private int rudId; // 活动ID
	private long memberId;
	private int lv;//当前名次
	private int tickets;//当前数量
	private int protectTimes;//累计保底次数
	private Map<Integer, Integer> tooks = new HashMap<Integer, Integer>();//当前前置需要消耗的数量
	private int lastTime;// 上次送confirm时间
	
	public RankUpDrawDto() {
		super();
	}

	/**
	 * Builds id as rudId + "@" + memId, e.g. rudId 3 and memId 1001 give "3@1001"; lv,
	 * protectTimes and lastTime start at 0 and tooks starts as an empty map.
	 */
	public RankUpDrawDto(int rudId, long memId, int tickets) {
		super();
		this.id = rudId + "@" + memId;
		this.rudId = rudId;
		this.memberId = memId;
		this.tickets = tickets;
	}

	public int getLastTime() {
		return lastTime;
	}

	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getRudId() {
		return rudId;
	}

	/**
	 * Changing rudId or memberId later does not rebuild id, which keeps whatever the constructor
	 * or setId gave it.
	 */
	public void setRudId(int rudId) {
		this.rudId = rudId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public int getTickets() {
		return tickets;
	}

	public void setTickets(int tickets) {
		this.tickets = tickets;
	}

	public int getProtectTimes() {
		return protectTimes;
	}

	public void setProtectTimes(int protectTimes) {
		this.protectTimes = protectTimes;
	}

	public Map<Integer, Integer> getTooks() {
		return tooks;
	}

	public void setTooks(Map<Integer, Integer> tooks) {
		this.tooks = tooks;
	}
	
	
}
