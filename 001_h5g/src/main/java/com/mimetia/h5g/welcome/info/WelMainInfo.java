/*
 * Holds a start time, which is 0 until set, and a live map of WelInfo entries keyed by Integer
 * that starts empty and is changed through getWelInfoMap.
 */
package com.mimetia.h5g.welcome.info;

import java.util.HashMap;
import java.util.Map;

public class WelMainInfo {

    private long startTime;
    private Map<Integer, WelInfo> welInfoMap = new HashMap<>();

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Map<Integer, WelInfo> getWelInfoMap() {
        return welInfoMap;
    }
}
