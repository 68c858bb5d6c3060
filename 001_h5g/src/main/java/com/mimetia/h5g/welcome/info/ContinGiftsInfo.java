/*
 * Holds one consecutive-gift entry built from a Sheet7Temp row, with plain get/set access;
 * getItems returns the stored list itself, so adding rewards through it changes this object.
 */
package com.mimetia.h5g.welcome.info;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.temp.Sheet7Temp;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续礼包
 *
 */
public class ContinGiftsInfo  {
    /** 配置Id */
    private int id;
    /**售价 */
    private int price;
    /**广告*/
    private int ad;
    /**礼包Id*/
    private int gift;
    /** 领取物品*/
    private List<RewardVo> items = new ArrayList<>();
    /**周 */
    private int week;

    
    public ContinGiftsInfo() {
	}

	/**
	 * Copies the five int fields one by one; items stays the empty list it was created with, so it
	 * holds rewards only after setItems or additions through getItems.
	 */
	public ContinGiftsInfo(Sheet7Temp temp)
    {
        this.id = temp.getId();
        this.price = temp.getPrice();
        this.ad = temp.getAd();
        this.gift = temp.getGiftId();
        this.week = temp.getWeek();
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

	public int getAd() {
		return ad;
	}

	public void setAd(int ad) {
		this.ad = ad;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public List<RewardVo> getItems() {
		return items;
	}

	public void setItems(List<RewardVo> items) {
		this.items = items;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}
   
}
