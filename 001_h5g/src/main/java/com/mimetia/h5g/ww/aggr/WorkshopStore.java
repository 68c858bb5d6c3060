/*
 * Decides when a member is offered a free weapon for an ad incentive and keeps the pending offer's
 * order id, type and weapon level. getOpportunity requires level 8 or more, no offer pending, 30
 * minutes since the last acquisition and fewer than 10000 incentives on the current day. A
 * successful call marks an offer as sent, which blocks further offers until the setter clears it.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.dml.random.ProbabilityRandom;
import com.mimetia.dml.time.DayCounter;

import java.util.UUID;

public class WorkshopStore {

	private Long memberId;
	private long freeCommodityWeaponAcquiredTime;
	private boolean freeCommodityWeaponSend = false;
	private int weaponLevel;
	private String orderId;
	private String orderType;
	private static final int FREE_COMMODITY_WEAPON_CD = 30 * 60 * 1000;
	private int incentivesToday;
	private DayCounter dayCounter;
	private ProbabilityRandom probabilityRandom;

	public WorkshopStore(Long memberId) {
		this.memberId = memberId;
		this.dayCounter = new DayCounter(System.currentTimeMillis());
		// Index 0 (weight 30) and index 1 (weight 70) select the two level offsets used in
		// getOpportunity.
		this.probabilityRandom = new ProbabilityRandom(new int[]{30,70});//30%给的武器为起始武器-5级，70%给的武器为起始武器-6级
	}

	public FreeCommodityWeaponOpportunity getOpportunity(int level) {
		if(level < 8){//等级未达到8不送
			return null;
		}
		if(freeCommodityWeaponSend){//有未被领取的free commodity weapon广告机会
			return null;
		}
		if(!isCdTimeEnd()){//还未超过cd时间
			return null;
		}
		// The daily incentive count restarts whenever update reports a new day.
		if(dayCounter.update(System.currentTimeMillis())) {
			incentivesToday = 0;
		}
		if(incentivesToday >= 10000) {//当天激励次数已达到10000
			return null;
		}
		String incentiveOrderId = UUID.randomUUID().toString();
		IncentiveActionType actionType = IncentiveActionType.ad;
		int weaponLevel;
		// A stored level is reused, so a repeated offer keeps the same weapon. Otherwise a level
		// of 12 gives 7 or 6, and that choice is stored.
		if(this.weaponLevel > 0){
			weaponLevel = this.weaponLevel;
		}else{
			int randomInt = probabilityRandom.nextInt();
			if(0 == randomInt){//有30%给的武器为起始武器-5级
				weaponLevel = level - 5;
			}else{//有70%给的武器为起始武器-6级
				weaponLevel = level - 6;
			}
			this.weaponLevel = weaponLevel;
		}
		this.orderId = incentiveOrderId;
		this.orderType = actionType.name();
		freeCommodityWeaponSend = true;
		return new FreeCommodityWeaponOpportunity(incentiveOrderId,actionType,weaponLevel);
	}

	/**
	 * The cooldown runs from freeCommodityWeaponAcquiredTime, which starts at 0 and changes only
	 * through its setter.
	 */
	private boolean isCdTimeEnd() {
		return System.currentTimeMillis() - freeCommodityWeaponAcquiredTime >= FREE_COMMODITY_WEAPON_CD;
	}

	public long getFreeCommodityWeaponAcquiredTime() {
		return freeCommodityWeaponAcquiredTime;
	}
	
	public void setFreeCommodityWeaponAcquiredTime(long freeCommodityWeaponAcquiredTime) {
		this.freeCommodityWeaponAcquiredTime = freeCommodityWeaponAcquiredTime;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setFreeCommodityWeaponSend(boolean freeCommodityWeaponSend) {
		this.freeCommodityWeaponSend = freeCommodityWeaponSend;
	}
	
	public int getWeaponLevel() {
		return weaponLevel;
	}
	
	public void setWeaponLevel(int weaponLevel) {
		this.weaponLevel = weaponLevel;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public String getOrderType() {
		return orderType;
	}
	
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * getOpportunity only reads this count; it rises only here or through the setter.
	 */
	public void increaseIncentivesToday() {
		incentivesToday++;
	}
	
	public boolean isFreeCommodityWeaponSend() {
		return freeCommodityWeaponSend;
	}
	
	public int getIncentivesToday() {
		return incentivesToday;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}
	
	public ProbabilityRandom getProbabilityRandom() {
		return probabilityRandom;
	}

	public void setIncentivesToday(int incentivesToday) {
		this.incentivesToday = incentivesToday;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

}
