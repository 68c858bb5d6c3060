/*
 * Holds a daily ad-viewing limit and a reward pack id as plain values, with no checks on either.
 */
package com.mimetia.h5g.rpl.aggr;

public class AdLotteryTemplate {
	private int dayMaxAdTimes;  // 每日最大看广告次数
	private int randomPackId;  // 奖励乱序包id
	
	public int getDayMaxAdTimes() {
		return dayMaxAdTimes;
	}

	public void setDayMaxAdTimes(int dayMaxAdTimes) {
		this.dayMaxAdTimes = dayMaxAdTimes;
	}

	public int getRandomPackId() {
		return randomPackId;
	}

	public void setRandomPackId(int randomPackId) {
		this.randomPackId = randomPackId;
	}

}
