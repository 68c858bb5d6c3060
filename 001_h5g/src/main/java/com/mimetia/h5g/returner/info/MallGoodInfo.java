/*
 * Runtime form of a returner shop good built from its sheet row. The constructor copies only the
 * integer columns. The three time fields start at zero and must be set through their setters,
 * because the row holds those times as yyyyMMdd strings rather than longs.
 */
package com.mimetia.h5g.returner.info;

public class MallGoodInfo {

    private int id;

    private int type;

    private int tid;

    private int amount;

    private int price;

    private int discountPrice;

    private int limit;

    private int week;

    /**
     * Stays 0 until setStartTime is called, since the constructor does not convert the row's
     * string time; code reading it before then sees 0.
     */
    private long startTime;

    private long endTime;

    private long discountEndTime;

    public MallGoodInfo(MallGoodInfoTemp temp) {
        id = temp.getId();
        type = temp.getType();
        tid = temp.getTid();
        amount = temp.getAmount();
        price = temp.getPrice();
        discountPrice = temp.getDiscountPrice();
        limit = temp.getLimit();
        week = temp.getWeek();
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

    public int getLimit() {
        return limit;
    }

    public int getWeek() {
        return week;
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

    public long getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(long discountEndTime) {
        this.discountEndTime = discountEndTime;
    }
}
