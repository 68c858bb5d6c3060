/*
 * Record of one purchased box. The three-argument constructor copies price, quality, days, frontId
 * and backGold from a ShowSafeBox, fixes the status and derives the expiry from the purchase time.
 * takeTime and item stay unset until their setters run.
 */
package com.mimetia.h5g.safeBox.dto;

import com.mimetia.h5g.vo.RewardVo;

public class SaveSafeBox {
    private int id;
    private int price;
    private int quality;
    private int status;
    private int days;
    private long buyTime;
    private long overTime;
    private long takeTime;
    private int frontId;
    private int backGold;
    private RewardVo item;

    /**
     * Leaves every field at its default: zero for the numbers and null for item.
     */
    public SaveSafeBox() {
    }

    /**
     * showSafeBox must be non-null, since every copied value is read from it.
     */
    public SaveSafeBox(int id, ShowSafeBox showSafeBox, long buyTime) {
        this.id = id;
        this.price = showSafeBox.getPrice();
        this.quality = showSafeBox.getQuality();
        // The starting status is always 2, whatever showSafeBox holds.
        this.status = 2;
        this.days = showSafeBox.getDays();
        this.buyTime = buyTime;
        // 到期时间 = 购买时间 + 天数 * 一天的毫秒数
        this.overTime = buyTime + (86400000L * showSafeBox.getDays());
        this.frontId = showSafeBox.getFrontId();
        this.backGold = showSafeBox.getBackGold();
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

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public int getFrontId() {
        return frontId;
    }

    public void setFrontId(int frontId) {
        this.frontId = frontId;
    }

    public int getBackGold() {
        return backGold;
    }

    public void setBackGold(int backGold) {
        this.backGold = backGold;
    }

    public RewardVo getItem() {
        return item;
    }

    public void setItem(RewardVo item) {
        this.item = item;
    }

}
