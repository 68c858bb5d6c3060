/*
 * One row of the beginner-task online sheet: numbers for the gift, display text and picture, and
 * three list columns that stay as raw text.
 */
package com.mimetia.h5g.beginnerTasks.temp;

import org.struct.annotation.StructSheet;

/**
 * Sheet4 of tpl_beginnerTasks.xlsx, read from order 2 like the other beginner-task sheets.
 */
@StructSheet(fileName = "tpl_beginnerTasks.xlsx", sheetName = "Sheet4", startOrder = 2)
public class OnlineInfoTemp {

    private int id;
    private int gift;
    private String text;
    private String pic;
    private int sec;
    private int amount;
    /**
     * types, tids and amounts are kept unsplit; nothing in this class parses or checks them, so a
     * bad cell goes unnoticed until read.
     */
    private String types;
    private String tids;
    private String amounts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Returns the cell text unchanged, or null if the setter was never called.
     */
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
}
