/*
 * Maps each row of Sheet2 in tpl_welcome.xlsx to read-only id, week, price and gift numbers and a
 * raw discount string.
 */
package com.mimetia.h5g.welcome.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx", sheetName = "Sheet2", startOrder = 2)
public class Sheet2Temp {

    private int id;
    private int week;
    private int price;
    /**
     * This column is named gift, whereas Sheet3Temp, Sheet5Temp and Sheet6Temp name theirs giftId.
     */
    private int gift;
    private String discount;

    public int getId() {
        return id;
    }

    public int getWeek() {
        return week;
    }

    public int getPrice() {
        return price;
    }

    public int getGift() {
        return gift;
    }

    public String getDiscount() {
        return discount;
    }
}
