/*
 * Mutable per-record state under a long id: last time, today's gold and refresh counters, two
 * Integer-to-Integer task maps, and ordered maps of ShowSafeBox and SaveSafeBox entries. All maps
 * start empty, and getters return them live.
 */
package com.mimetia.h5g.safeBox.dto;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;

public class SafeBoxDto {
    private long id;
    /**
     * An int, so it holds at most Integer.MAX_VALUE and cannot carry a millisecond timestamp on
     * the scale of the long times in SaveSafeBox.
     */
    private int lastTime;
    private int todayGold;
    private int refreshTimes;
    /**
     * tasksLoop and tasksValue are HashMaps with unspecified iteration order.
     */
    private Map<Integer, Integer> tasksLoop = new HashMap<>();
    private Map<Integer, Integer> tasksValue = new HashMap<>();

    /**
     * boxes and saves use commons LinkedMap, which keeps insertion order and also allows lookup by
     * index.
     */
    private Map<Integer, ShowSafeBox> boxes = new LinkedMap<>();

    private Map<Integer, SaveSafeBox> saves = new LinkedMap<>();

    public Map<Integer, Integer> getTasksLoop() {
        return tasksLoop;
    }

    public void setTasksLoop(Map<Integer, Integer> tasksLoop) {
        this.tasksLoop = tasksLoop;
    }

    public Map<Integer, Integer> getTasksValue() {
        return tasksValue;
    }

    public void setTasksValue(Map<Integer, Integer> tasksValue) {
        this.tasksValue = tasksValue;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public int getRefreshTimes() {
        return refreshTimes;
    }

    public void setRefreshTimes(int refreshTimes) {
        this.refreshTimes = refreshTimes;
    }

    public Map<Integer, ShowSafeBox> getBoxes() {
        return boxes;
    }

    public void setBoxes(Map<Integer, ShowSafeBox> boxes) {
        this.boxes = boxes;
    }

    public Map<Integer, SaveSafeBox> getSaves() {
        return saves;
    }

    public void setSaves(Map<Integer, SaveSafeBox> saves) {
        this.saves = saves;
    }

}
