/*
 * Counts how many ads one member has watched in the current day and caps that number per day.
 */
package com.mimetia.h5g.adv.aggr;

import com.mimetia.dml.time.DayCounter;

/**
 * 会员每日广告次数
 *
 */
public class MemberDailyAdCount {
	/** 会员id */
	private Long memberId;
	
	/** 每日看广告次数 */
	private int dailyAdCount;
	
	/** 每日计数器 */
	private DayCounter dayCounter;
	
	/**
	 * 检查下是否可以看广告，并更新，看完广告计数加1
	 * 
	 * @param currTime
	 * @param maxDailyAdCount
	 * @return
	 */
	public boolean updateAndCheck(long currTime, int maxDailyAdCount) {
		// The day counter must be set first; when update reports a new day, the count restarts at
		// 0. A call then counts one ad and succeeds only below the cap, e.g. with a cap of 3 the
		// first three calls that day return true and the fourth false, and a cap of 0 refuses all.
		boolean dayUpdated = dayCounter.update(currTime);
		if (dayUpdated) {
			dailyAdCount = 0;
		}
		
		if (dailyAdCount < maxDailyAdCount) {
			dailyAdCount++;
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

	public int getDailyAdCount() {
		return dailyAdCount;
	}

	public void setDailyAdCount(int dailyAdCount) {
		this.dailyAdCount = dailyAdCount;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}
}
