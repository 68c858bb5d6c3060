/*
 * Holds one step's settings, each written through its setter, plus a map of the step's boxes. The
 * map starts empty and is filled through getBoxInfoMap. Apart from the map, nothing is
 * initialised, so ints read 0 and the pic and jumpParm strings read null until set.
 */
package com.mimetia.h5g.cdbox.aggr;

import java.util.HashMap;
import java.util.Map;

/**
 * One progress step of a CD box activity: the item (type, tid, amount) that completes it and its
 * three boxes by position 1..3.
 */
public class ProcessInfo {

    private int processId;
    private int type;
    private int tid;
    private int amount;
    private String pic;
    private String jumpParm;
    private int freeTickets;
    /**
     * A HashMap has no defined order. Code that needs boxes 1, 2, 3 in sequence must fetch them by
     * position rather than iterate.
     */
    private Map<Integer, BoxInfo> boxInfoMap = new HashMap<>();

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getJumpParm() {
        return jumpParm;
    }

    public void setJumpParm(String jumpParm) {
        this.jumpParm = jumpParm;
    }

    public int getFreeTickets() {
        return freeTickets;
    }

    public void setFreeTickets(int freeTickets) {
        this.freeTickets = freeTickets;
    }

    /**
     * Returns the map itself, not a copy. Adding or removing through it changes this step's boxes
     * directly.
     */
    public Map<Integer, BoxInfo> getBoxInfoMap() {
        return boxInfoMap;
    }
}
