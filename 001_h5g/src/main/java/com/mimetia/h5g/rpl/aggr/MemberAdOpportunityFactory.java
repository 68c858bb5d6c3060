/*
 * Tracks one member's ad-reward opportunities. newOpportunity resets the daily count when
 * dayCounter reports a new day, then either issues a fresh orderId or marks that no opportunity is
 * left. takeReward spends one use against the same daily limit. dayCounter must be set before
 * newOpportunity is called.
 */
package com.mimetia.h5g.rpl.aggr;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;

import java.util.UUID;

/**
 * Description: 用户道具激励机会工厂类
 */
public class MemberAdOpportunityFactory {
	private Long memberId;
	/** 今日已利用的激励机会数 */
	private int adTimes;
	private DayCounter dayCounter;
	/** 激励机会保证唯一Id */
	private String orderId;
	/** 激励产生的道具 */
	private ItemDisplayResult itemDisplayResult;
	/** 新产生的激励机会 */
	private boolean newOpportunity;
	/** 道具包id */
	private int packId;
	
	/**
	 * 产生激励机会
	 * @param currTime 当前时间
	 * @param dayMaxAdTimes 每日广告可激励次数
	 */
	public void newOpportunity(long currTime, int dayMaxAdTimes) {
		// 每日看广告抽奖次数归零
		if (dayCounter.update(currTime)) {
			// Only newOpportunity resets the count, so takeReward on a new day still sees
			// yesterday's count.
			adTimes = 0;
		}
		
		// At the limit, orderId keeps its previous value.
		if (adTimes >= dayMaxAdTimes) {
			newOpportunity = false;
		} else {
			// A new random UUID is made for each opportunity granted.
			orderId = UUID.randomUUID().toString();
			newOpportunity = true;
		}
	}
	
	/**
	 * 领取激励
	 * @param dayMaxAdTimes 每日广告可激励次数
	 * @return 领取到的激励道具
	 */
	public ItemDisplayResult takeReward(int dayMaxAdTimes) {
		// 次数不足
		if (adTimes >= dayMaxAdTimes) {
			return null;
		}
		
		// 领取成功
		adTimes++;
		// The newOpportunity flag is not checked here, and the stored item may be null even after
		// a use is counted. With a limit of 3 and a count of 2, this call returns the item and
		// sets the count to 3; the next call returns null.
		return itemDisplayResult;
	}
	
	public Long getMemberId() {
		return memberId;
	}
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	public int getAdTimes() {
		return adTimes;
	}
	public void setAdTimes(int adTimes) {
		this.adTimes = adTimes;
	}
	public DayCounter getDayCounter() {
		return dayCounter;
	}
	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setItemDisplayResult(ItemDisplayResult itemDisplayResult) {
		this.itemDisplayResult = itemDisplayResult;
	}

	public boolean isNewOpportunity() {
		return newOpportunity;
	}
	public void setNewOpportunity(boolean newOpportunity) {
		this.newOpportunity = newOpportunity;
	}
	public ItemDisplayResult getItemDisplayResult() {
		return itemDisplayResult;
	}

	public int getPackId() {
		return packId;
	}

	public void setPackId(int packId) {
		this.packId = packId;
	}
}
