/*
 * Wraps a mutable Integer-to-Integer map that starts empty; setMap replaces it with the given
 * instance.
 */
package com.mimetia.h5g.ts.aggr;

import java.util.HashMap;
import java.util.Map;

public class Detail {

    private Map<Integer, Integer> map = new HashMap<>();

    public Map<Integer, Integer> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Integer> map) {
        this.map = map;
    }
}
