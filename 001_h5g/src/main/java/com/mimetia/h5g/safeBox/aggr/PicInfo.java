/*
 * Mutable holder of an id, start and end times as longs and a list of picture strings; every field
 * starts at zero or null and is set only through setters.
 */
package com.mimetia.h5g.safeBox.aggr;

import java.util.List;

public class PicInfo {

    private int id;
    private long startTime;
    private long endTime;
    private List<String> pics;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
