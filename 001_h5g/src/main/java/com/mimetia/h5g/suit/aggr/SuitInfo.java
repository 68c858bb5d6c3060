/*
 * Mutable suit record with an id, a type and a tid, plus a map from an int key to a pair of ints.
 */
package com.mimetia.h5g.suit.aggr;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.tuple.Pair;

public class SuitInfo {

    private int id;
    private int type;
    private int tid;
    /**
     * Starts empty and has no setter; callers change it through the map that getSuits returns.
     */
    private Map<Integer, Pair<Integer, Integer>> suits = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Map<Integer, Pair<Integer, Integer>> getSuits() {
        return suits;
    }
}
