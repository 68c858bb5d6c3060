/*
 * Holds one row of a spreadsheet-backed template: the @StructSheet annotation ties the class to
 * sheet Sheet7 of tpl_welcome.xlsx with startOrder 2, and each field has a plain getter and
 * setter.
 */
package com.mimetia.h5g.welcome.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx" , sheetName = "Sheet7" , startOrder = 2)
public class Sheet7Temp {
    private int id;
    private int price;
    private int ad;
    /**
     * types, tids and amounts are kept as raw strings; nothing in this class splits or parses
     * them.
     */
    private String types;
    private String tids;
    private String amounts;
    /**
     * giftId and week are primitive ints, so a value that is never set reads as 0, not null.
     */
    private int giftId;
    private int week;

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
    public String getTypes() {
        return types;
    }
    public void setTypes(String types) {
        this.types = types;
    }
    public String getTids() {
        return tids;
    }
    public void setTids(String tids) {
        this.tids = tids;
    }
    public String getAmounts() {
        return amounts;
    }
    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }
    public int getGiftId() {
        return giftId;
    }
    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
    public int getWeek() {
        return week;
    }
    public void setWeek(int week) {
        this.week = week;
    }

}
