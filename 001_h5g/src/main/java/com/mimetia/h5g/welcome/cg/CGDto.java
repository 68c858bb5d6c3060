/*
 * Pairs a long id with an Integer-to-Integer contins map that starts empty and is edited in place.
 */
package com.mimetia.h5g.welcome.cg;

import java.util.HashMap;
import java.util.Map;

public class CGDto {

    private long id;
    private Map<Integer, Integer> contins = new HashMap<>();

    public Map<Integer, Integer> getContins() {
        return contins;
    }

    public void setId(long id) {
        this.id = id;
    }
}
