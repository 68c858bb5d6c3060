/*
 * One swap activity with an id and start and end times fixed at construction, and a map of
 * SwapInfo entries keyed by int that starts empty and is filled through getSwapInfoMap.
 */
package com.mimetia.h5g.swap.aggr;

import java.util.HashMap;
import java.util.Map;

public class SwapActiInfo {

    private int id;
    private long startTime;
    private long endTime;
    private Map<Integer, SwapInfo> swapInfoMap = new HashMap<>();

    public SwapActiInfo(int id, long startTime, long endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Map<Integer, SwapInfo> getSwapInfoMap() {
        return swapInfoMap;
    }
}
