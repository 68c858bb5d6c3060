/*
 * Pairs an int id and a member id with a map of SwapData entries keyed by int; the map starts
 * empty and is changed only through its getter.
 */
package com.mimetia.h5g.swap.aggr;

import java.util.HashMap;
import java.util.Map;

public class SwapMbrData {

    private int id;
    private Long memberId;
    private Map<Integer, SwapData> swapdataMap = new HashMap<>();

    public SwapMbrData() {
    }

    public SwapMbrData(int id, Long memberId) {
        this.id = id;
        this.memberId = memberId;
    }

    public int getId() {
        return id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public Map<Integer, SwapData> getSwapdataMap() {
        return swapdataMap;
    }
}
