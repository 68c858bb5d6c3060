package com.mimetia.h5g.chv.aggr;

import java.util.HashMap;
import java.util.Map;

/**
 * One channel VIP activity: its window and its tasks by taskId.
 */
public class ChVipActivInfo {

    public int id;
    public long startTime;
    public long endTime;
    public Map<Integer, ChVipInfo> tasks = new HashMap<>();

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Map<Integer, ChVipInfo> getTasks() {
        return tasks;
    }
}
