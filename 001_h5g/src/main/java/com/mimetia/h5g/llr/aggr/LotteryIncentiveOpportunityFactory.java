/*
 * Holds per-member, per-lottery draw state and decides whether an ad incentive may start.
 * getOpportunity first lets the DayCounter roll the day, then checks in fixed order: the use type
 * must be ad, no free draws may remain, and the daily cap must not be reached. Only then does it
 * issue a random order id. It never changes the counters itself, so callers must call
 * increaseIncentivesDay and decreaseFreeNum after a draw is actually used. uil and randomItems are
 * only stored and returned here.
 */
package com.mimetia.h5g.llr.aggr;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.template.aggr.bean.LotteryRewardArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.ww.aggr.IncentiveActionType;

import java.util.List;
import java.util.UUID;

public class LotteryIncentiveOpportunityFactory {
	
	private Long memberId;
	
	/**
	 * 每日激励今日广告次数
	 */
	private int incentivesToday;
	
	/**
	 * 免费抽奖次数
	 */
	private int freeNum;
	
	private int lotteryId;
	
	private DayCounter dayCounter;
	
	/**
	 * 抽奖结果
	 */
	private UniformItemLocator uil;
	
	private List<UniformItemLocator> randomItems;
	

	public LotteryIncentiveOpportunityFactory() {
		
	}
	
	/**
	 * config must be non-null because isUseFree is called on it. freeNum starts at 1 only when
	 * free use is enabled, and otherwise stays 0.
	 */
	public LotteryIncentiveOpportunityFactory(Long memberId, int lotteryId, long currTime, LotteryRewardArchiveBean config) {
		this.memberId = memberId;
		this.lotteryId = lotteryId;
		this.dayCounter = new DayCounter(currTime);
		if(config.isUseFree()) {
			this.freeNum = 1;
		}
	}
	
	public LotteryIncentiveOpportunity getOpportunity(long currentTime, LotteryRewardArchiveBean config) {
		// When update returns true, the daily ad count drops to 0. freeNum goes back to 1 only if
		// free use is enabled; otherwise it keeps its current value.
		if(dayCounter.update(currentTime)) {
			incentivesToday = 0;
			if(config.isUseFree()) {
				freeNum = 1;
			}
		}
		
		if(config.getUseType() != LotteryUseType.ad.getType()) {
			return LotteryIncentiveOpportunity.unSuccessWithUseTypeError();
		}
		
		// A remaining free draw blocks the ad path, so an ad is offered only once freeNum has
		// reached 0.
		if(freeNum > 0) {
			return LotteryIncentiveOpportunity.unSuccessWithHasFreeNumError();
		}
		
		// A maxDraw of 0 skips the cap. With maxDraw 3, counts 0 to 2 pass, and 3 returns the
		// hit-max error.
		if(config.getMaxDraw() != 0 && incentivesToday >= config.getMaxDraw()) {
			return LotteryIncentiveOpportunity.unSuccessWithHitMaxDrawError();
		}
		
		String incentiveOrderId = UUID.randomUUID().toString();
		
		return new LotteryIncentiveOpportunity(incentiveOrderId, IncentiveActionType.ad);
		
	}
	
	/**
	 * Joins the two values with an underscore: memberId 42 and lotteryId 7 give "42_7". A null
	 * memberId gives "null_7".
	 */
	public static String generateId(Long memberId, int lotteryId) {
		return memberId + "_" + lotteryId;
	}
	
	public void increaseIncentivesDay() {
		incentivesToday += 1;
	}
	/**
	 * Clamped at zero: starting from 0, the decrement gives -1, then Math.max brings it back to 0.
	 */
	public void decreaseFreeNum() {
		freeNum -= 1;
		freeNum = Math.max(0, freeNum);
	}
	
	/**
	 * No upper bound, so repeated calls can raise freeNum above the 1 that the day reset sets.
	 */
	public void increaseFreeNum() {
		freeNum += 1;
	}

	public int getFreeNum() {
		return freeNum;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getIncentivesToday() {
		return incentivesToday;
	}

	public void setIncentivesToday(int incentivesToday) {
		this.incentivesToday = incentivesToday;
	}
	
	
	public void setFreeNum(int freeNum) {
		this.freeNum = freeNum;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

	public int getLotteryId() {
		return lotteryId;
	}

	public void setLotteryId(int lotteryId) {
		this.lotteryId = lotteryId;
	}

	public UniformItemLocator getUil() {
		return uil;
	}

	public void setUil(UniformItemLocator uil) {
		this.uil = uil;
	}

	public List<UniformItemLocator> getRandomItems() {
		return randomItems;
	}

	public void setRandomItems(List<UniformItemLocator> randomItems) {
		this.randomItems = randomItems;
	}

}
