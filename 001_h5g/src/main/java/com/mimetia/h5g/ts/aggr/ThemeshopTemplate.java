/*
 * Maps each row of sheet1 in tpl_themeshop.xlsx to one shop-good template through @StructSheet.
 * Every field is read-only after loading. Times and view data stay as raw strings, and nothing in
 * this class parses them.
 */
package com.mimetia.h5g.ts.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_themeshop.xlsx", sheetName = "sheet1", startOrder = 2)
public class ThemeshopTemplate {

    private int id;
    private int goodId;
    private int shopId;
    /**
     * startTime and endTime are strings here, unlike the long times in ThemeshopGood, so they need
     * parsing before any numeric comparison.
     */
    private String startTime;
    private String endTime;
    private int daily;
    private int count;
    private int type;
    private int tplId;
    private int amount;
    private int price;
    private String text;
    private int sort;
    private String color;
    private int paymentMethod;
    /**
     * viewType, viewTid and viewAmount are three separate strings, and no structure between them
     * is enforced here.
     */
    private String viewType;
    private String viewTid;
    private String viewAmount;

    public int getId() {
        return id;
    }

    public int getGoodId() {
        return goodId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDaily() {
        return daily;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public int getTplId() {
        return tplId;
    }

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    public int getSort() {
        return sort;
    }

    public String getColor() {
        return color;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getViewType() {
        return viewType;
    }

    public String getViewTid() {
        return viewTid;
    }

    public String getViewAmount() {
        return viewAmount;
    }
}
