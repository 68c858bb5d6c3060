/*
 * Row of sheet5 of the safe-box workbook; its int times and raw pics string differ from PicInfo's
 * long times and list of pictures.
 */
package com.mimetia.h5g.safeBox.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_safeBox.xlsx", sheetName = "sheet5", startOrder = 2)
public class PicTemp {

    private int id;
    private int startTime;
    private int endTime;
    private String pics;

    public int getId() {
        return id;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getPics() {
        return pics;
    }
}
