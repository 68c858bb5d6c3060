/*
 * Keeps one member's customer service reward claim state: the first claim succeeds by setting the
 * taken flag, and later claims depend on the day counter.
 */
package com.mimetia.h5g.csi.aggr;

import com.mimetia.dml.time.DayCounter;

public class CustomerServiceInteraction  {
	private Long memberId;
	
	private DayCounter dayCounter;
	
	private boolean rewardTaken;
	
	/**
	 * Returns true on the first call without touching dayCounter. After that the result is
	 * whatever dayCounter.update reports for currTime, so dayCounter must be set before a second
	 * call.
	 */
	public boolean takeReward(long currTime) {
		if(!rewardTaken) {
			this.rewardTaken = true;
			return true;
		}
		if(this.dayCounter.update(currTime)) {
			return true;
		}
		return false;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

	public boolean isRewardTaken() {
		return rewardTaken;
	}

	public void setRewardTaken(boolean rewardTaken) {
		this.rewardTaken = rewardTaken;
	}


	
}
