/*
 * Describes one row of a spreadsheet-backed template: an id, a start time kept as text, a task id,
 * three integer gift values and two text item fields. Each field is reached only through a getter
 * and setter, with no checks or conversions.
 */
package com.mimetia.h5g.beginnerTasks.temp;

import org.struct.annotation.StructSheet;

/**
 * The annotation names the workbook and sheet that rows of this type are read from; startOrder is
 * passed to that reader as given.
 */
@StructSheet(fileName = "tpl_beginnerTasks.xlsx", sheetName = "Sheet1", startOrder = 2)
public class NewbieTaskTemp {
    private int id;
    /**
     * Kept as the raw string from the sheet; nothing here parses or validates it as a time.
     */
    private String startTime;
    private int taskId;
    private int  seasonGift;
    private int bookItemGift;
    private int bookItemDailyGift;
    private String bookItem;
    private String bookItemDaily;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getSeasonGift() {
        return seasonGift;
    }

    public void setSeasonGift(int seasonGift) {
        this.seasonGift = seasonGift;
    }

    public int getBookItemGift() {
        return bookItemGift;
    }

    public void setBookItemGift(int bookItemGift) {
        this.bookItemGift = bookItemGift;
    }

    public int getBookItemDailyGift() {
        return bookItemDailyGift;
    }

    public void setBookItemDailyGift(int bookItemDailyGift) {
        this.bookItemDailyGift = bookItemDailyGift;
    }

    public String getBookItem() {
        return bookItem;
    }

    public void setBookItem(String bookItem) {
        this.bookItem = bookItem;
    }

    public String getBookItemDaily() {
        return bookItemDaily;
    }

    public void setBookItemDaily(String bookItemDaily) {
        this.bookItemDaily = bookItemDaily;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
