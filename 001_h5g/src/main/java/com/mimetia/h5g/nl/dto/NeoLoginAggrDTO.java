/*
 * Mutable holder for one member's daily-login record: identifiers, the last login time, several
 * sign-in counters and status flags, and per-day NeoLoginDayData entries. It has no logic of its
 * own; every value is set through the four-argument constructor or the setters and read back
 * through the getters.
 */
package com.mimetia.h5g.nl.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 每日登陆聚合DTO
 */
public class NeoLoginAggrDTO {
	/**
	 *	sid 角色ID|signId|开服时间(用于校验)
	 */
	private String id;
	/**
	 *	sid
	 */
	private long memberId;
	/**
	 *	每日登陆ID
	 */
	private int signId;
	/**
	 *	最近登陆时间
	 */
	private int lastTime;
	/**
	 *	累计登陆天数达成领取状态
	 */
	private int sumSignDays;
	/**
	 *	当前循环周期累计签到天数
	 */
	private int currentLoopSumSignDays;
	/**
	 *	当前累计签到天数 状态1:可领取/状态0:不可领取
	 */
	private int sumSignStatus1;
	/**
	 *	当前累计签到天数对应的循环周期 status/status对应的pSum值 0代表不可领取
	 */
	private int sumSignStatus2;
	/**
	 *	当前累计签到天数对应的循环周期 status/status对应的pSum值 0代表不可领取
	 */
	private int sumSignStatus3;
	/**
	 *	每天数据
	 */
	private Map<Integer, NeoLoginDayData> days = new LinkedHashMap<>();
	
	public NeoLoginAggrDTO() {
		
	}

	/**
	 * Fills only the identity fields and the last time; all counters and status fields stay 0 and
	 * the days map stays empty until they are set.
	 */
	public NeoLoginAggrDTO(String id, long memberId, int signId, int lastTime) {
		this.id = id;
		this.memberId = memberId;
		this.signId = signId;
		this.lastTime = lastTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public int getSignId() {
		return signId;
	}

	public void setSignId(int signId) {
		this.signId = signId;
	}

	public int getLastTime() {
		return lastTime;
	}

	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
	}

	public int getSumSignDays() {
		return sumSignDays;
	}

	public void setSumSignDays(int sumSignDays) {
		this.sumSignDays = sumSignDays;
	}

	public int getSumSignStatus1() {
		return sumSignStatus1;
	}

	public void setSumSignStatus1(int sumSignStatus1) {
		this.sumSignStatus1 = sumSignStatus1;
	}

	public int getSumSignStatus2() {
		return sumSignStatus2;
	}

	public void setSumSignStatus2(int sumSignStatus2) {
		this.sumSignStatus2 = sumSignStatus2;
	}

	public int getSumSignStatus3() {
		return sumSignStatus3;
	}

	public void setSumSignStatus3(int sumSignStatus3) {
		this.sumSignStatus3 = sumSignStatus3;
	}

	/**
	 * Returns the map itself, so entries a caller puts or removes show up in this object; the
	 * default map is a LinkedHashMap, which keeps days in insertion order.
	 */
	public Map<Integer, NeoLoginDayData> getDays() {
		return days;
	}

	/**
	 * Replaces the whole map; the insertion-order guarantee holds only if the caller passes an
	 * ordered map.
	 */
	public void setDays(Map<Integer, NeoLoginDayData> days) {
		this.days = days;
	}

	public int getCurrentLoopSumSignDays() {
		return currentLoopSumSignDays;
	}

	public void setCurrentLoopSumSignDays(int currentLoopSumSignDays) {
		this.currentLoopSumSignDays = currentLoopSumSignDays;
	}

}
