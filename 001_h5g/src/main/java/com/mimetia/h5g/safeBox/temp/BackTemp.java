/*
 * Row of sheet3 of the safe-box workbook, read from the second row on; locations stays a raw
 * string here and the BackInfo constructor does not copy it.
 */
package com.mimetia.h5g.safeBox.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_safeBox.xlsx", sheetName = "sheet3", startOrder = 2)
public class BackTemp {

    private int id;
    private int quality;
    private float rate;
    private int weight;
    private String locations;

    public int getId() {
        return id;
    }

    public int getQuality() {
        return quality;
    }

    public float getRate() {
        return rate;
    }

    public int getWeight() {
        return weight;
    }

    public String getLocations() {
        return locations;
    }
}
