/*
 * Holds a daily limited-purchase gift configuration: scalar values set through the constructor or
 * setters, plus two integer-keyed maps of DailyGiftInfo that start empty and are filled by
 * callers. The map getters return the live maps, so changes made through them are seen by every
 * holder of this object, and the setters replace them outright.
 */
package com.mimetia.h5g.welcome.info;

import java.util.HashMap;
import java.util.Map;

public class DailyGiftsInfo {
	/**每日限购礼包配置Id*/
	private int id;
	/**售价*/
	private int price;
	/**折扣*/
	private String discount;
	/**每日礼包*/
	private Map<Integer, DailyGiftInfo> dailyGiftInfos= new HashMap<>();
	/**每日礼包（第二组）*/
	private Map<Integer, DailyGiftInfo> dailyGiftInfos2= new HashMap<>();
	/**周 */
	private int week;
	
	private int gift;
	
	public DailyGiftsInfo() {
	}
	
	/**
	 * Arguments run id, price, discount, week, gift; week and gift are both int, so swapping them
	 * at a call site compiles but stores the wrong values. Neither map is filled here.
	 */
	public DailyGiftsInfo(int id, int price, String discount,int week, int gift) {
		this.id=id;
		this.price=price;
		this.discount=discount;
		this.week=week;
		this.gift=gift;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public Map<Integer, DailyGiftInfo> getDailyGiftInfos() {
		return dailyGiftInfos;
	}

	public void setDailyGiftInfos(Map<Integer, DailyGiftInfo> dailyGiftInfos) {
		this.dailyGiftInfos = dailyGiftInfos;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public Map<Integer, DailyGiftInfo> getDailyGiftInfos2() {
		return dailyGiftInfos2;
	}

	public void setDailyGiftInfos2(Map<Integer, DailyGiftInfo> dailyGiftInfos2) {
		this.dailyGiftInfos2 = dailyGiftInfos2;
	}
	
}
