/*
 * Holds a CD box activity's id, time window and accelerator tid, all fixed at construction, plus a
 * mutable map of its progress steps.
 */
package com.mimetia.h5g.cdbox.aggr;

import java.util.Map;
import java.util.TreeMap;

/**
 * 加速宝箱活动: its time window, accelerator item and the progress steps in processId order.
 */
public class CDBoxInfo {

    private int id;
    private long startTime;
    private long endTime;
    private int acceltid;
    /**
     * The TreeMap keeps steps sorted by processId, so iteration yields 1, 2, 3 in order. The
     * getter returns this map itself, and callers fill it through that getter.
     */
    private Map<Integer, ProcessInfo> processInfoMap = new TreeMap<>();

    public CDBoxInfo(int id, long startTime, long endTime, int acceltid) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.acceltid = acceltid;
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

    public int getAcceltid() {
        return acceltid;
    }

    public Map<Integer, ProcessInfo> getProcessInfoMap() {
        return processInfoMap;
    }
}
