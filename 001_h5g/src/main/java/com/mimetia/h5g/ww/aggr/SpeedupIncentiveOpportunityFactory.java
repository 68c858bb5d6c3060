/*
 * Hands a member speed-up offers, up to 10000 a day. Unlike the fund factory, getOpportunity
 * counts each offer itself, so every non-null result uses up one of the day's slots.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.dml.time.DayCounter;

import java.util.UUID;

public class SpeedupIncentiveOpportunityFactory {
	private Long memberId;
	private int incentivesToday;
	private DayCounter dayCounter;

	public SpeedupIncentiveOpportunityFactory() {
		super();
	}

	public SpeedupIncentiveOpportunityFactory(Long memberId, long currTime) {
		super();
		this.memberId = memberId;
		this.dayCounter = new DayCounter(currTime);
	}

	public SpeedupIncentiveOpportunity getOpportunity(long currentTime) {
		// dayCounter must be set, by the two-argument constructor or setDayCounter, before the
		// first call; when update returns true the count restarts at zero.
		if (dayCounter.update(currentTime)) {
			incentivesToday = 0;
		}
		if (incentivesToday >= 10000) {
			return null;
		}
		// Counted before the offer is built, so the 10000th call of a day still succeeds and the
		// next returns null.
		incentivesToday++;

		String incentiveOrderId = UUID.randomUUID().toString();
		IncentiveActionType actionType = IncentiveActionType.ad;
		int secondsForSpeedup = 200;
		int multipleForSpeedup = 5;
		return new SpeedupIncentiveOpportunity(incentiveOrderId, actionType, secondsForSpeedup, multipleForSpeedup);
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
