/*
 * A mutable bean for the activity settings row on sheet1 of tpl_pdd.xlsx, filled through the
 * StructSheet annotation. PddInfo holds the same three values, with long times in place of these
 * int days.
 */
package com.mimetia.h5g.pdd.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_pdd.xlsx", sheetName = "sheet1", startOrder = 2)
public class PddTemp {
    //yyyyMMdd
    private int startTime;
    /**
     * Compare it with startTime as a plain int; yyyyMMdd numbers sort in date order.
     */
    private int endTime;
    /**
     * Has a field of the same name in PddInfo.
     */
    private int maxHelpCounts;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getMaxHelpCounts() {
        return maxHelpCounts;
    }

    public void setMaxHelpCounts(int maxHelpCounts) {
        this.maxHelpCounts = maxHelpCounts;
    }
}
