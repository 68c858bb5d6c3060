/*
 * Groups the welcome-screen configuration for one id: a single daily-gift object, three
 * integer-keyed maps for arsenal, discount and recharge-gift entries, and a list of
 * consecutive-gift entries. Both constructors leave the maps and list empty; callers fill them
 * through the getters, which return the live collections, or swap them out with the setters.
 */
package com.mimetia.h5g.welcome.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢迎界面信息
 *
 */
public class WelInfo   {

    /** Welcome配置Id  */
    private int id;
    /**每日礼包 */
    private DailyGiftsInfo dailyGifts;
    /**军械库 */
    private Map<Integer,ArsenalInfo> arsenal = new HashMap<>();
    /** 折扣 */
    private Map<Integer,DiscountsInfo> discounts = new HashMap<>();
    /** 充值限购礼包 */
    private Map<Integer,RechargeGiftsInfo> rechargeGifts = new HashMap<>();
    /** 连续礼包 */
    private List<ContinGiftsInfo> continGifts = new ArrayList<>();
    
    public WelInfo() {
	}

	public WelInfo(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns null until setDailyGifts is called, unlike the maps and list, which start empty, so
	 * readers must check it before use.
	 */
	public DailyGiftsInfo getDailyGifts() {
		return dailyGifts;
	}

	public void setDailyGifts(DailyGiftsInfo dailyGifts) {
		this.dailyGifts = dailyGifts;
	}


	public Map<Integer, ArsenalInfo> getArsenal() {
		return arsenal;
	}

	public void setArsenal(Map<Integer, ArsenalInfo> arsenal) {
		this.arsenal = arsenal;
	}

	public Map<Integer, DiscountsInfo> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(Map<Integer, DiscountsInfo> discounts) {
		this.discounts = discounts;
	}

	public Map<Integer, RechargeGiftsInfo> getRechargeGifts() {
		return rechargeGifts;
	}

	public void setRechargeGifts(Map<Integer, RechargeGiftsInfo> rechargeGifts) {
		this.rechargeGifts = rechargeGifts;
	}

	public List<ContinGiftsInfo> getContinGifts() {
		return continGifts;
	}

	public void setContinGifts(List<ContinGiftsInfo> continGifts) {
		this.continGifts = continGifts;
	}

	
}
