/*
 * Sheet row bean for the returner shop, mapped from Sheet4 of the returner workbook onto these
 * fields through the setters. MallGoodInfo's constructor copies the integer columns but none of
 * the three string times.
 */
package com.mimetia.h5g.returner.info;

import org.struct.annotation.StructSheet;

/**
 * A returner shop good, on sale in the given week of the returner period; times are yyyyMMdd.
 */
@StructSheet(fileName = "tpl_returner.xlsx", sheetName = "Sheet4", startOrder = 2)
public class MallGoodInfoTemp {

    private int id;

    private int type;

    private int tid;

    private int amount;

    private int price;

    private int discountPrice;

    /**
     * Copied into MallGoodInfo; MallGoodVo's constructor does not take it, so the view gets it
     * only through its own setter.
     */
    private int limit;

    private int week;

    /**
     * Kept as text here, while MallGoodInfo holds the same times as longs that are set after
     * construction.
     */
    private String startTime;

    private String endTime;

    /**
     * String form of the discount end; both MallGoodInfo and MallGoodVo hold it as a long that is
     * filled through a setter.
     */
    private String discountEndTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(String discountEndTime) {
        this.discountEndTime = discountEndTime;
    }
}
