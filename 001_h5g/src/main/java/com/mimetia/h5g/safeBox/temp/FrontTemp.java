/*
 * Row of sheet2 of the safe-box workbook, read from the second row on, with getters only.
 * FrontInfo copies every numeric column but not locations, which stays here as a raw string.
 */
package com.mimetia.h5g.safeBox.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_safeBox.xlsx", sheetName = "sheet2", startOrder = 2)
public class FrontTemp {

    private int id;
    private int quality;
    private int price;
    private int days;
    private int weight;
    private int type;
    private int tid;
    private int amount;
    private String locations;

    public int getId() {
        return id;
    }

    public int getQuality() {
        return quality;
    }

    public int getPrice() {
        return price;
    }

    public int getDays() {
        return days;
    }

    public int getWeight() {
        return weight;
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

    public String getLocations() {
        return locations;
    }
}
