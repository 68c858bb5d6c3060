/*
 * Carries a mystery shop's id, activity, ordinary and ad goods maps, daily counters and update
 * time between the MysteryShop aggregate and callers. It is filled either from the aggregate or
 * through setters, and toEntity turns it back into an aggregate.
 */
package com.mimetia.h5g.ms.dto;

import com.mimetia.h5g.ms.aggr.MysteryShop;

import java.util.HashMap;
import java.util.Map;

/**
 * 神秘商店-dto
 * @see MysteryShop
 */
public class MysteryShopDTO {

    /** id*/
    private Long id;

    /** 活动id*/
    private int activityId;

    /** 普通商品*/
    private Map<String, String> goods = new HashMap<>();

    /** 广告商品*/
    private Map<String, String> adGoods = new HashMap<>();

    /** 每日次数*/
    private int daily;

    /** 每日广告次数*/
    private int dailyAdCount;

    /** 更新时间*/
    private long updateTime;

    public MysteryShopDTO() { }

    /**
     * Assigns whatever maps the entity's getters return, replacing the empty HashMaps set at
     * declaration. updateTime is not read from the entity and stays 0.
     */
    public MysteryShopDTO(MysteryShop mysteryShop) {
        this.id = mysteryShop.getId();
        this.activityId = mysteryShop.getActivityId();
        this.goods = mysteryShop.getGoods();
        this.adGoods = mysteryShop.getAdGoods();
        this.daily = mysteryShop.getDaily();
        this.dailyAdCount = mysteryShop.getDailyAdCount();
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Passes this DTO to a MysteryShop constructor; which of these fields become part of the
     * entity is decided there.
     */
    public MysteryShop toEntity() {
        return new MysteryShop(this);
    }
}
