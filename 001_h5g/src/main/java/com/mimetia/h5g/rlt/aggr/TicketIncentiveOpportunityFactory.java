/*
 * Hands out a member's daily chances to earn roulette tickets through ads or sharing, each tagged
 * with a fresh random order id. getOpportunity and getSharingOpportunity both first let the
 * DayCounter zero the daily counts when a new day starts, then return null once a limit is
 * reached. Offering counts nothing by itself. The caller must call increaseIncentivesDay or
 * increaseincentivesSharingDay to advance the counts, otherwise the same step is offered again.
 */
package com.mimetia.h5g.rlt.aggr;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.ww.aggr.IncentiveActionType;

import java.util.UUID;

public class TicketIncentiveOpportunityFactory {

	private Long memberId;
	private int incentivesToday;
	private int incentivesSharingToday;
	private DayCounter dayCounter;
	// 每天可以最多激励的次数
	private int maxDayIncentivesCount = 10;

	public TicketIncentiveOpportunityFactory() {
	}

	/**
	 * The no-argument constructor leaves dayCounter null, so setDayCounter must run before either
	 * opportunity method.
	 */
	public TicketIncentiveOpportunityFactory(Long memberId, long currTime) {
		this.memberId = memberId;
		dayCounter = new DayCounter(currTime);
	}

	private void updateCount(long currentTime) {
		if (dayCounter.update(currentTime)) {
			// 新的一天，都会变成0
			incentivesToday = 0;
			incentivesSharingToday = 0;
		}
	}

	/**
	 * 通过激励的方式买门票。
	 * 
	 * @return
	 */
	public TicketIncentiveOpportunity getOpportunity(long currentTime) {
		updateCount(currentTime);
		// 超过每天激励的最大次数不能买了
		if (incentivesToday >= maxDayIncentivesCount) {
			return null;
		}
		// 有机会进行激励
		// 每个opportunity生成一个incentiveOrderId
		String incentiveOrderId = UUID.randomUUID().toString();
		IncentiveActionType incentiveActionType = IncentiveActionType.ad;
		// Steps for counts 0 to 9 run ad, sharing, ad, ad, sharing, ad, ad, sharing, ad, ad; for
		// example, with two incentives counted today the third offer is an ad.
		if (incentivesToday == 0) {
			incentiveActionType = IncentiveActionType.ad;
		} else if (incentivesToday == 1) {
			// 分享
			incentiveActionType = IncentiveActionType.sharing;
		} else if (incentivesToday == 2) {
			incentiveActionType = IncentiveActionType.ad;
		} else if (incentivesToday == 3) {
			incentiveActionType = IncentiveActionType.ad;
		} else if (incentivesToday == 4) {
			incentiveActionType = IncentiveActionType.sharing;
		} else if (incentivesToday == 5) {
			incentiveActionType = IncentiveActionType.ad;
		} else if (incentivesToday == 6) {
			incentiveActionType = IncentiveActionType.ad;
		} else if (incentivesToday == 7) {
			// 分享
			incentiveActionType = IncentiveActionType.sharing;
		} else if (incentivesToday == 8) {
			incentiveActionType = IncentiveActionType.ad;
		} else if (incentivesToday == 9) {
			incentiveActionType = IncentiveActionType.ad;
		}
		return new TicketIncentiveOpportunity(incentiveOrderId, incentiveActionType);
	}

	/**
	 * 通过分享的方式买门票。
	 * 
	 * @return
	 */
	public TicketIncentiveOpportunity getSharingOpportunity(long currentTime) {
		updateCount(currentTime);
		// 每天只能分享一次
		if (incentivesSharingToday >= 1) {
			return null;
		}
		// 有机会进行激励
		// 每个opportunity生成一个incentiveOrderId
		String incentiveOrderId = UUID.randomUUID().toString();
		return new TicketIncentiveOpportunity(incentiveOrderId, IncentiveActionType.sharing);
	}

	public void increaseIncentivesDay() {
		incentivesToday++;
	}

	/**
	 * A sharing completion counts toward both the sharing limit and the general cap, so it also
	 * moves getOpportunity to its next step.
	 */
	public void increaseincentivesSharingDay() {
		incentivesSharingToday++;
		incentivesToday++;
	}

	public int getIncentivesToday() {
		return incentivesToday;
	}

	public void setIncentivesToday(int incentivesToday) {
		this.incentivesToday = incentivesToday;
	}

	public int getIncentivesSharingToday() {
		return incentivesSharingToday;
	}

	public void setIncentivesSharingToday(int incentivesSharingToday) {
		this.incentivesSharingToday = incentivesSharingToday;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getMaxDayIncentivesCount() {
		return maxDayIncentivesCount;
	}

	public void setMaxDayIncentivesCount(int maxDayIncentivesCount) {
		this.maxDayIncentivesCount = maxDayIncentivesCount;
	}

}
