/*
 * Maps each row of Sheet8 in tpl_welcome.xlsx through @StructSheet; all fields are read-only after
 * loading.
 */
package com.mimetia.h5g.welcome.cg;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx", sheetName = "Sheet8", startOrder = 2)
public class CGTemp {

    private int id;
    private int groupId;
    /**
     * The times are int here but long in CGMainInfo, so copying them across widens them without
     * loss.
     */
    private int startTime;
    private int endTime;
    private int price;
    private int giftId;
    /**
     * types, tids and amounts stay raw strings, and CGInfo copies only id, price and giftId from
     * this class.
     */
    private String types;
    private String tids;
    private String amounts;

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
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
