/*
 * Client view of a shop good. The constructor copies the display and price fields from
 * MallGoodInfo, but not its limit or discount end time. The caller sets those two, along with the
 * member's purchase count.
 */
package com.mimetia.h5g.returner.vo;

import com.mimetia.h5g.returner.info.MallGoodInfo;

public class MallGoodVo {

    private int id;

    private int type;

    private int tid;

    private int amount;

    private int price;

    private int discountPrice;

    private int week;

    /**
     * Zero until setCounts is called; MallGoodInfo has no field it comes from.
     */
    private int counts;

    /**
     * The constructor does not copy MallGoodInfo's limit, so this reads 0 unless setLimit is
     * called.
     */
    private int limit;

    private long discountEndTime;

    public MallGoodVo(MallGoodInfo info) {
        id = info.getId();
        type = info.getType();
        tid = info.getTid();
        amount = info.getAmount();
        price = info.getPrice();
        discountPrice = info.getDiscountPrice();
        week = info.getWeek();
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getWeek() {
        return week;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(long discountEndTime) {
        this.discountEndTime = discountEndTime;
    }
}
