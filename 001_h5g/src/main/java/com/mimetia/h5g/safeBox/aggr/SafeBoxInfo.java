/*
 * Mutable holder that pairs an id and a start and end time with keyed collections of FrontInfo,
 * BackInfo, SafeBoxTaskInfo and PicInfo entries, plus the Integer-to-Integer requireGolds map.
 * Every collection starts empty rather than null, and the getters hand back the live collections,
 * so callers fill them in place.
 */
package com.mimetia.h5g.safeBox.aggr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SafeBoxInfo {
    private int id;
    private long startTime;
    private long endTime;
    /**
     * frontInfoMap and backInfoMap are HashMaps, so their iteration order is unspecified.
     */
    private Map<Integer, FrontInfo> frontInfoMap = new HashMap<>();
    private Map<Integer, BackInfo> backInfoMap = new HashMap<>();
    /**
     * A LinkedHashMap, so tasks come out in the order they were put, unlike the front and back
     * maps.
     */
    private Map<Integer, SafeBoxTaskInfo> taskInfoMap = new LinkedHashMap<>();
    private List<PicInfo> picInfos = new ArrayList<>();
    private Map<Integer, Integer> requireGolds = new HashMap<>();

    /**
     * Returns the live map; setRequireGolds replaces it by reference without a copy.
     */
    public Map<Integer, Integer> getRequireGolds() {
        return requireGolds;
    }

    public void setRequireGolds(Map<Integer, Integer> requireGolds) {
        this.requireGolds = requireGolds;
    }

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

    public Map<Integer, FrontInfo> getFrontInfoMap() {
        return frontInfoMap;
    }

    public void setFrontInfoMap(Map<Integer, FrontInfo> frontInfoMap) {
        this.frontInfoMap = frontInfoMap;
    }

    public Map<Integer, BackInfo> getBackInfoMap() {
        return backInfoMap;
    }

    public void setBackInfoMap(Map<Integer, BackInfo> backInfoMap) {
        this.backInfoMap = backInfoMap;
    }

    public Map<Integer, SafeBoxTaskInfo> getTaskInfoMap() {
        return taskInfoMap;
    }

    public void setTaskInfoMap(Map<Integer, SafeBoxTaskInfo> taskInfoMap) {
        this.taskInfoMap = taskInfoMap;
    }

    public List<PicInfo> getPicInfos() {
        return picInfos;
    }

    public void setPicInfos(List<PicInfo> picInfos) {
        this.picInfos = picInfos;
    }
}
