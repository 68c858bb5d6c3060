/*
 * Holds a bargain state whose id and member are fixed by the constructor while each progress field
 * has its own setter; it has no logic, so the setters are the only way its numbers change.
 */
package com.mimetia.h5g.bargain.aggr;

/**
 * A member's state in one bargain activity: current price, total cut, cut count, ad tickets and
 * purchase; lastTime/buyTime are formatted dates.
 */
public class Bargain {

	private int id;
	private Long memberId;
	private int price;
	private int cut;
	private int count;
	private int ticket;
	private String lastTime;
	private String buyTime;
	private boolean hasBought;

	public Bargain() {
	}

	/**
	 * cut, count and ticket start at 0, hasBought at false and both time strings at null until
	 * set.
	 */
	public Bargain(int id, Long memberId, int price) {
		this.id = id;
		this.memberId = memberId;
		this.price = price;
	}

	/**
	 * id and memberId have getters only, so they stay as given to the constructor.
	 */
	public int getId() {
		return id;
	}

	public Long getMemberId() {
		return memberId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getCut() {
		return cut;
	}

	public void setCut(int cut) {
		this.cut = cut;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTicket() {
		return ticket;
	}

	public void setTicket(int ticket) {
		this.ticket = ticket;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public boolean isHasBought() {
		return hasBought;
	}

	public void setHasBought(boolean hasBought) {
		this.hasBought = hasBought;
	}
}
