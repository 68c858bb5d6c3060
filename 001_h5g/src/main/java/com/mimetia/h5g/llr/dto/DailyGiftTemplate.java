/*
 * Defines one row of sheet1 in tpl_dailyGift.xlsx, read through the struct library's sheet
 * annotation, with the gift's start and end times as raw strings.
 */
package com.mimetia.h5g.llr.dto;

import org.struct.annotation.StructSheet;

/**
 * startOrder 2 tells the sheet reader where row reading begins.
 */
@StructSheet(fileName = "tpl_dailyGift.xlsx", sheetName = "sheet1", startOrder = 2)
public class DailyGiftTemplate {

    private int id;
    private int giftId;
    /**
     * Stored as cell text; DailyGiftTimeInfo holds the same times as long.
     */
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
