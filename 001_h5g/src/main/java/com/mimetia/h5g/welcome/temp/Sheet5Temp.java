/*
 * Maps each row of Sheet5 in tpl_welcome.xlsx through @StructSheet; DiscountsInfo copies every
 * column except the last three.
 */
package com.mimetia.h5g.welcome.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx", sheetName = "Sheet5", startOrder = 2)
public class Sheet5Temp {

    private int id;
    private int week;
    private String name;
    private String label;
    private int amount;
    /**
     * basePrice and price are separate columns, and nothing here checks one against the other.
     */
    private int basePrice;
    private int price;
    private int hot;
    /**
     * This column is read as giftId here but stored as gift in DiscountsInfo.
     */
    private int giftId;
    /**
     * types, tids and amounts stay raw strings, and DiscountsInfo does not copy them.
     */
    private String types;
    private String tids;
    private String amounts;

    public int getId() {
        return id;
    }

    public int getWeek() {
        return week;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getPrice() {
        return price;
    }

    public int getHot() {
        return hot;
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
