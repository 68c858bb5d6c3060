package com.mimetia.h5g.suit.aggr;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.tuple.Pair;

public class SuitInfo {

    private int id;
    private int type;
    private int tid;
    private Map<Integer, Pair<Integer, Integer>> suits = new HashMap<>();

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public Map<Integer, Pair<Integer, Integer>> getSuits() {
        return suits;
    }
}
