/*
 * Holds one recharge limited-purchase gift entry built from a Sheet6Temp row, exposed through
 * plain getters and setters. The constructor copies the row's fields and scales the charge
 * threshold down; the reward list starts empty and getItems hands out that same list, so callers
 * fill it in place or replace it with setItems.
 */
package com.mimetia.h5g.welcome.info;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.temp.Sheet6Temp;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值限购礼包
 *
 */
public class RechargeGiftsInfo  {
    /** 配置Id */
    private int id;
    /** 天 */
    private int day;
    /** 周   */
    private int week;
    /** 领取物品*/
    private List<RewardVo> items = new ArrayList<>();
    /** 标题*/
    private String title;
    /** 触发充值（配置值除以10）*/
    private int maxCharge;
    /**关联礼包Id */
    private int gift;
    /**图片*/
    private String pic;
    /**排序*/
    private int order;
     
    /**
     * Leaves title and pic null and every int field at 0, with only the empty reward list set.
     */
    public RechargeGiftsInfo() {
	}
	
	/**
	 * Copies eight fields from the row, converting only the charge threshold; items is left empty.
	 */
	public RechargeGiftsInfo(Sheet6Temp temp) {
		this.id = temp.getId();
		this.day = temp.getDay();
	    this.week = temp.getWeek();
	    this.title = temp.getTitle();
	    // Integer division truncates toward zero: a configured 655 becomes 65, and anything from 0
	    // to 9 becomes 0.
	    this.maxCharge = temp.getMaxCharge() / 10;
	    this.gift = temp.getGiftId();
	    this.pic = temp.getPic()	;
	    this.order = temp.getOrder();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public List<RewardVo> getItems() {
		return items;
	}

	public void setItems(List<RewardVo> items) {
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMaxCharge() {
		return maxCharge;
	}

	public void setMaxCharge(int maxCharge) {
		this.maxCharge = maxCharge;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
   
}
