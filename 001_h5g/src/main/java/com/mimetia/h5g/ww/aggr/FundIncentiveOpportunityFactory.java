/*
 * Decides, per member, whether a fund incentive offer can be made now, capped at 16 a day.
 * getOpportunity first lets dayCounter restart the daily count, then refuses when the cap is
 * reached or the amount is missing or not positive. The count rises only through
 * increaseIncentivesDay, so callers must call it after each used offer for the cap to take effect.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.dml.time.DayCounter;

import java.math.BigDecimal;
import java.util.UUID;

public class FundIncentiveOpportunityFactory {
	private Long memberId;
	private int incentivesToday;
	private DayCounter dayCounter;

	public FundIncentiveOpportunityFactory() {
		super();
	}

	public FundIncentiveOpportunityFactory(Long memberId, long currTime) {
		super();
		this.memberId = memberId;
		this.dayCounter = new DayCounter(currTime);
	}

	public FundIncentiveOpportunity getOpportunity(long currentTime, String amount) {
		// dayCounter must be set, by the two-argument constructor or setDayCounter, before the
		// first call; when update returns true the count restarts at zero.
		if (dayCounter.update(currentTime)) {
			incentivesToday = 0;
		}
		if (incentivesToday >= 16) {
			return null;
		}
		// amount must parse as a BigDecimal, otherwise a NumberFormatException is thrown; "0" and
		// "-3" give null.
		if (null == amount || new BigDecimal(amount).compareTo(new BigDecimal(0)) <= 0) {
			return null;
		}

		String incentiveOrderId = UUID.randomUUID().toString();
		IncentiveActionType actionType = IncentiveActionType.ad;
		return new FundIncentiveOpportunity(incentiveOrderId, actionType, amount);
	}

	public void increaseIncentivesDay() {
		incentivesToday++;
	}

	public int getIncentivesToday() {
		return incentivesToday;
	}

	public void setIncentivesToday(int incentivesToday) {
		this.incentivesToday = incentivesToday;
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

}
