/*
 * A mutable bean for one row of sheet1 of tpl_directLogin.xlsx, filled through the StructSheet
 * annotation. Several rows share one activityId. Columns such as name, price and day counts
 * describe the whole activity, and only its first row supplies them. The remaining columns
 * describe the item of that one day.
 */
package com.mimetia.h5g.npp.dto;

import org.struct.annotation.StructSheet;

/**
 * 直购登录礼包: one row per day's item; the activity columns are read from its first row.
 */
@StructSheet(fileName = "tpl_directLogin.xlsx", sheetName = "sheet1", startOrder = 2)
public class DirectLoginTemplate {
    /**
     * Row id, one per day's item, distinct from activityId.
     */
    private int id;
    /**
     * Groups rows into one activity; the first row of each group supplies the activity-level
     * columns.
     */
    private int activityId;
    /**
     * Activity-level column. On any row after an activity's first, a value here is not the one
     * shown for the activity.
     */
    private String name;
    private String pic;
    private String text;
    private int price;
    /**
     * Activity-level count of days; DirectLoginVO carries this value as maxDayCount.
     */
    private int maxDayCount;
    private int overDaysCount;
    /**
     * Kept as the raw sheet string; no parsing happens in this class, so its format is whatever
     * the sheet holds.
     */
    private String startTime;
    private String endTime;
    private int sortId;
    /**
     * type, tid and amount are the per-row columns, the ones expected to change from one day's row
     * to the next.
     */
    private int type;
    private int tid;
    private int amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMaxDayCount() {
        return maxDayCount;
    }

    public void setMaxDayCount(int maxDayCount) {
        this.maxDayCount = maxDayCount;
    }

    public int getOverDaysCount() {
        return overDaysCount;
    }

    public void setOverDaysCount(int overDaysCount) {
        this.overDaysCount = overDaysCount;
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

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
