/*
 * Holds one player's mystery shop state: an id, an activity id, two string-to-string maps of goods
 * (regular and ad-offered) and two daily counters. It is built either empty, for a new record, or
 * from a stored DTO when it is loaded, and otherwise is a plain mutable bean.
 */
package com.mimetia.h5g.ms.aggr;

import com.mimetia.h5g.ms.dto.MysteryShopDTO;

import java.util.HashMap;
import java.util.Map;

public class MysteryShop {
    private Long id;
    private int activityId;
    private Map<String, String> goods;
    private Map<String, String> adGoods;
    private int daily;
    /**
     * The Mongo store decrements this by one only while it is above zero, when ad goods are moved
     * into the regular goods.
     */
    private int dailyAdCount;

    /**
     * Starts both maps empty so a fresh shop can be filled with put calls without a null check; id
     * stays null and the ints stay zero.
     */
    public MysteryShop() {
        this.goods = new HashMap<>();
        this.adGoods = new HashMap<>();
    }

    /**
     * Assigns the maps exactly as the DTO getters return them, so if the DTO holds null maps this
     * entity does too, unlike the no-arg constructor.
     */
    public MysteryShop(MysteryShopDTO dto) {
        this.id = dto.getId();
        this.activityId = dto.getActivityId();
        this.goods = dto.getGoods();
        this.adGoods = dto.getAdGoods();
        this.daily = dto.getDaily();
        this.dailyAdCount = dto.getDailyAdCount();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public Map<String, String> getGoods() {
        return goods;
    }

    public void setGoods(Map<String, String> goods) {
        this.goods = goods;
    }

    public Map<String, String> getAdGoods() {
        return adGoods;
    }

    public void setAdGoods(Map<String, String> adGoods) {
        this.adGoods = adGoods;
    }

    public int getDaily() {
        return daily;
    }

    public void setDaily(int daily) {
        this.daily = daily;
    }

    public int getDailyAdCount() {
        return dailyAdCount;
    }

    public void setDailyAdCount(int dailyAdCount) {
        this.dailyAdCount = dailyAdCount;
    }
}
