/*
 * Holds one daily gift's id, gift id and start and end times as long values, the numeric form of
 * what DailyGiftTemplate stores as text.
 */
package com.mimetia.h5g.llr.aggr;

public class DailyGiftTimeInfo {

    private int id;
    private int giftId;
    /**
     * startTime and endTime are longs with no check that start comes before end.
     */
    private long startTime;
    private long endTime;

    public DailyGiftTimeInfo() {
    }

    /**
     * Sets all four fields in one call.
     */
    public DailyGiftTimeInfo(int id, int giftId, long startTime, long endTime) {
        this.id = id;
        this.giftId = giftId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
