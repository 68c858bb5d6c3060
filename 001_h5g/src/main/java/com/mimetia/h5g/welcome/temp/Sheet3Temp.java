/*
 * Maps each row of Sheet3 in tpl_welcome.xlsx through @StructSheet; DailyGiftInfo copies id, price
 * and giftId from it.
 */
package com.mimetia.h5g.welcome.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx", sheetName = "Sheet3", startOrder = 2)
public class Sheet3Temp {

    private int id;
    private int pid;
    private int price;
    private int giftId;
    /**
     * types, tids and amounts are kept as raw strings, and nothing here splits or checks them.
     */
    private String types;
    private String tids;
    private String amounts;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getPrice() {
        return price;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getTypes() {
        return types;
    }

    public String getTids() {
        return tids;
    }

    public String getAmounts() {
        return amounts;
    }
}
