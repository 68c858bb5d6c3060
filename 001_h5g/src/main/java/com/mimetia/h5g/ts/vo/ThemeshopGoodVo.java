/*
 * Mutable view of one shop good that combines start and end times, a daily value, price and text
 * with a sold count, a left count and the good itself as a single RewardVo. Every field has a
 * getter and a setter, and none is set at construction, so an instance holds default values until
 * a caller fills it.
 */
package com.mimetia.h5g.ts.vo;

import com.mimetia.h5g.vo.RewardVo;

public class ThemeshopGoodVo {

    private int goodId;
    private long startTime;
    private long endTime;
    private int daily;
    private int price;
    private String text;
    /**
     * sold is a boxed Integer, so unlike the other numbers here it starts null instead of 0;
     * unboxing it before setSold is called throws a NullPointerException.
     */
    private Integer sold;
    private int left;
    private RewardVo good;

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDaily() {
        return daily;
    }

    public void setDaily(int daily) {
        this.daily = daily;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getSold() {
        return sold;
    }

    public void setSold(Integer sold) {
        this.sold = sold;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public RewardVo getGood() {
        return good;
    }

    public void setGood(RewardVo good) {
        this.good = good;
    }
}
