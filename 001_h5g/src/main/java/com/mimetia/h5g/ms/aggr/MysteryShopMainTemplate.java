/*
 * Holds one mystery shop configuration: its id, start and end times kept as unparsed strings, a
 * type and tid, three refresh counts and the list of grid templates.
 */
package com.mimetia.h5g.ms.aggr;

import java.util.ArrayList;
import java.util.List;

public class MysteryShopMainTemplate {

    private int id;
    private String startTime;
    private String endTime;
    private String type;
    private String tid;
    private int adRefreshNum;
    private int normalRefreshNum;
    private int epicRefreshNum;
    /**
     * Starts as an empty ArrayList, so getGrids returns a list rather than null unless
     * setGrids(null) is called.
     */
    private List<MysteryShopGridTemplate> grids = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getAdRefreshNum() {
        return adRefreshNum;
    }

    public void setAdRefreshNum(int adRefreshNum) {
        this.adRefreshNum = adRefreshNum;
    }

    public int getNormalRefreshNum() {
        return normalRefreshNum;
    }

    public void setNormalRefreshNum(int normalRefreshNum) {
        this.normalRefreshNum = normalRefreshNum;
    }

    public int getEpicRefreshNum() {
        return epicRefreshNum;
    }

    public void setEpicRefreshNum(int epicRefreshNum) {
        this.epicRefreshNum = epicRefreshNum;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries through it changes this
     * template.
     */
    public List<MysteryShopGridTemplate> getGrids() {
        return grids;
    }

    /**
     * Replaces the reference without copying, so later edits to the caller's list show up here
     * too.
     */
    public void setGrids(List<MysteryShopGridTemplate> grids) {
        this.grids = grids;
    }
}
