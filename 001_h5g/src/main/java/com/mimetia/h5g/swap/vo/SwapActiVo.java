/*
 * View of a swap activity: start and end times with setters and a TreeMap of SwapVo entries, so
 * iterating the map yields entries in ascending key order.
 */
package com.mimetia.h5g.swap.vo;

import java.util.Map;
import java.util.TreeMap;

public class SwapActiVo {

    private long startTime;
    private long endTime;
    private Map<Integer, SwapVo> swapdataMap = new TreeMap<>();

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

    public Map<Integer, SwapVo> getSwapdataMap() {
        return swapdataMap;
    }
}
