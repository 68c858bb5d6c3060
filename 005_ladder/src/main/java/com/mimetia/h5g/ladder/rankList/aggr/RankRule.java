/*
 * Holds one ranking's configuration: its identifiers, a start, end and show time, several integer
 * settings, and a map of RankInfo entries keyed by Integer. It has only plain getters and setters,
 * so any field can change after construction, and nothing checks that startTime comes before
 * endTime.
 */
package com.mimetia.h5g.ladder.rankList.aggr;

import java.util.HashMap;
import java.util.Map;

public class RankRule {

    private int rankId;
    private long startTime;
    private long endTime;
    private String rankName;
    private int rule;
    private int sc;
    private long showTime;
    /**
     * The eleven-argument constructor does not set this field, so it stays 0 unless setMax is
     * called.
     */
    private int max;
    private int rootId;
    private int type;
    private int isLook;
    private int pveId;
    /**
     * Package-private and starts as an empty HashMap, so getRanks hands out the live mutable map
     * rather than null unless setRanks stores null; setRanks swaps the reference without copying.
     */
    Map<Integer, RankInfo> ranks = new HashMap<>();

    /**
     * Leaves the numeric fields at 0, rankName null and ranks as an empty map.
     */
    public RankRule() {
    }

    public RankRule(int rankId, long startTime, long endTime, String rankName, int rule, int sc, long showTime, int rootId, int type, int isLook, int pveId) {
        this.rankId = rankId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rankName = rankName;
        this.rule = rule;
        this.sc = sc;
        this.showTime = showTime;
        this.rootId = rootId;
        this.type = type;
        this.isLook = isLook;
        this.pveId=pveId;
    }

    public Map<Integer, RankInfo> getRanks() {
        return ranks;
    }

    public void setRanks(Map<Integer, RankInfo> ranks) {
        this.ranks = ranks;
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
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

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public int getSc() {
        return sc;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getRootId() {
        return rootId;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public int getPveId() {
        return pveId;
    }

    public void setPveId(int pveId) {
        this.pveId = pveId;
    }
}
