/*
 * Sheet row bean filled from Sheet5 of the returner workbook through the StructSheet mapping and
 * its setters; ChargeInfo copies its id, pack id and price.
 */
package com.mimetia.h5g.returner.info;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_returner.xlsx", sheetName = "Sheet5", startOrder = 2)
public class ChargeInfoTemp {

    private int id;

    private int packId;

    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
