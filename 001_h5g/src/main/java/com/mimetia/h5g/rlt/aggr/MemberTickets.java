/*
 * Tracks one member's roulette ticket balance and how many tickets have been used in total and on
 * the current day. useTicket spends a ticket only when the balance is positive. On first use it
 * creates the DayCounter lazily so the daily count can restart on a new day. The getters and
 * setters let the whole state be stored and restored.
 */
package com.mimetia.h5g.rlt.aggr;

import com.mimetia.dml.time.DayCounter;

public class MemberTickets {
	private Long memberId;
	// 当前rlt门票数量
	private int tickets;
	// 参与抽奖的次数
	private int useTimes;
	// 每天使用的次数
	private int dayUseTimes;

	private DayCounter dayCounter;

	public MemberTickets() {
	}

	public MemberTickets(Long memberId, int tickets) {
		this.memberId = memberId;
		this.tickets = tickets;
	}

	public boolean useTicket(long currTime) {
		if (tickets <= 0) {
			return false;
		}
		tickets--;
		useTimes++;

		if (dayCounter == null) {
			dayCounter = new DayCounter(currTime);
		}
		// A true result from update is taken as a new day, so the daily count restarts before this
		// use is counted.
		if (dayCounter.update(currTime)) {
			dayUseTimes = 0;
		}
		dayUseTimes++;

		return true;
	}

	public void addTickets(int tickets) {
		this.tickets += tickets;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getTickets() {
		return tickets;
	}

	public void setTickets(int tickets) {
		this.tickets = tickets;
	}

	public void addTicket() {
		this.tickets++;
	}

	public int getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(int useTimes) {
		this.useTimes = useTimes;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

	public int getDayUseTimes() {
		return dayUseTimes;
	}

	public void setDayUseTimes(int dayUseTimes) {
		this.dayUseTimes = dayUseTimes;
	}

}
