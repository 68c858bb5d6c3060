/*
 * Groups Child entries under one id with a start and end time held as long values.
 */
package com.mimetia.h5g.ld.aggr.group;

import java.util.LinkedHashMap;
import java.util.Map;

public class Group {

    private int id;
    private long startTime;
    private long endTime;
    /**
     * A LinkedHashMap, so iteration follows insertion order; setChildMap replaces it with whatever
     * map is passed, which may not keep that order.
     */
    private Map<Integer, Child> childMap = new LinkedHashMap<>();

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

    public Map<Integer, Child> getChildMap() {
        return childMap;
    }

    public void setChildMap(Map<Integer, Child> childMap) {
        this.childMap = childMap;
    }
}
