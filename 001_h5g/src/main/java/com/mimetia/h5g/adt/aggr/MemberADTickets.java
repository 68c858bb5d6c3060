/*
 * Tracks one member's remaining ad-ticket count; use spends a single ticket only when the count is
 * positive, and add shifts the count by any amount.
 */
package com.mimetia.h5g.adt.aggr;

/**
 * 玩家拥有的广告券剩余数量
 * 
 */
public class MemberADTickets {
	
	private Long memberId;
	private int tickets;
	

	/**
	 * At zero or below it returns false and leaves the count alone; e.g. 1 becomes 0 and returns
	 * true.
	 */
	public boolean use() {
		if (this.tickets <= 0) {
			return false;
		}
		this.tickets --;
		return true;
	}
	
	/**
	 * No bound check: a negative amount lowers the count, even below zero.
	 */
	public void add(int amount) {
		this.tickets += amount;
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
	
	
}
