package com.mimetia.h5g.smo.members;

/**
 * Pairs a primitive global id with an int new level; both read 0 until set.
 */
public class MilitaryRankLevelUpgradeSMO {
    private long globalId;
    private int newLv;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getNewLv() { return newLv; }
    public void setNewLv(int newLv) { this.newLv = newLv; }
}
