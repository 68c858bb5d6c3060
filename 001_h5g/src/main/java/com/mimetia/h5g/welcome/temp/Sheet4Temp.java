/*
 * Maps each row of Sheet4 in tpl_welcome.xlsx to six read-only ints, and ArsenalInfo copies all of
 * them in its constructor.
 */
package com.mimetia.h5g.welcome.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx", sheetName = "Sheet4", startOrder = 2)
public class Sheet4Temp {

    private int id;
    private int week;
    private int type;
    private int tid;
    private int amount;
    /**
     * discountPrice is the only price column on this sheet.
     */
    private int discountPrice;

    public int getId() {
        return id;
    }

    public int getWeek() {
        return week;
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

    public int getDiscountPrice() {
        return discountPrice;
    }
}
