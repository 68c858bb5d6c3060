/*
 * Holds one draw pool built from a PddPoolTemp row. The constructor copies id, type and end and
 * leaves both collections empty. Callers then fill items with the drawable PddItemInfo rows and
 * pool with the PoolItemInfo rows shown for it.
 */
package com.mimetia.h5g.pdd.info;

import com.mimetia.h5g.pdd.temp.PddPoolTemp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A draw pool: items drawn by quality weight, pool the rewards shown for it.
 */
public class PddPoolInfo {
    private int id;
    private int type;
    private int end;
    /**
     * Starts empty and is filled in place through getItems.
     */
    private Map<Integer, PddItemInfo> items = new HashMap<>();
    /**
     * Starts empty and is filled in place through getPool; order is insertion order.
     */
    private List<PoolItemInfo> pool = new ArrayList<>();

    public PddPoolInfo(PddPoolTemp temp) {
        this.id = temp.getId();
        this.type = temp.getType();
        this.end = temp.getEnd();
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getEnd() {
        return end;
    }

    public Map<Integer, PddItemInfo> getItems() {
        return items;
    }

    public List<PoolItemInfo> getPool() {
        return pool;
    }
}
