/*
 * Mutable holder for one entry identified by id. It keeps a map of Integer keys to GiRankInfo, a
 * jump parameter string, start and end times as longs, and a day count, set all together by the
 * six-argument constructor or one at a time through setters.
 */
package com.mimetia.h5g.gi.aggr;

import java.util.Map;

public class GiInfo {

    private int id;
    /**
     * The map passed in is stored as the same object, so later changes the caller makes to it show
     * here.
     */
    private Map<Integer, GiRankInfo> giranks;
    private String jumpParams;
    private long startTime;
    private long endTime;
    /**
     * days is kept apart from startTime and endTime, and nothing here derives one from the others.
     */
    private int days;

    /**
     * Leaves giranks null, so it must be set before anything reads from the map.
     */
    public GiInfo() {
    }

    public GiInfo(int id, Map<Integer, GiRankInfo> giranks, String jumpParams, long startTime, long endTime, int days) {
        this.id = id;
        this.giranks = giranks;
        this.jumpParams = jumpParams;
        this.startTime = startTime;
        this.endTime = endTime;
        this.days = days;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map<Integer, GiRankInfo> getGiranks() {
        return giranks;
    }

    public void setGiranks(Map<Integer, GiRankInfo> giranks) {
        this.giranks = giranks;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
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

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
