/*
 * Groups CGInfo entries under one int id that is fixed at construction, with start and end times
 * that stay 0 until set.
 */
package com.mimetia.h5g.welcome.cg;

import java.util.ArrayList;
import java.util.List;

public class CGMainInfo {

    private int id;
    private long startTime;
    private long endTime;
    /**
     * Starts empty and is filled in place through getContinGifts. The times in this class are
     * long, while CGTemp stores them as int.
     */
    private List<CGInfo> continGifts = new ArrayList<>();

    public CGMainInfo(int id) {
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

    public List<CGInfo> getContinGifts() {
        return continGifts;
    }
}
