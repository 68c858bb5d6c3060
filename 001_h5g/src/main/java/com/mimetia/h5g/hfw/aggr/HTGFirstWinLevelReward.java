/*
 * Holds one first-win reward: a random pack id and a reward type and type id pair. The controller
 * reads rwdType and rwdTid to build an item locator and to look the pair up in the member's
 * unavailable rewards.
 */
package com.mimetia.h5g.hfw.aggr;

public class HTGFirstWinLevelReward {
    private int randomPackId;
    private int rwdType;
    private int rwdTid;

    /**
     * The no-argument constructor leaves all three values at 0 until the setters are called.
     */
    public HTGFirstWinLevelReward() {
    }

    public HTGFirstWinLevelReward(int randomPackId, int rwdType, int rwdTid) {
        this.randomPackId = randomPackId;
        this.rwdType = rwdType;
        this.rwdTid = rwdTid;
    }

    public int getRandomPackId() {
        return randomPackId;
    }

    public void setRandomPackId(int randomPackId) {
        this.randomPackId = randomPackId;
    }

    public int getRwdType() {
        return rwdType;
    }

    public void setRwdType(int rwdType) {
        this.rwdType = rwdType;
    }

    public int getRwdTid() {
        return rwdTid;
    }

    public void setRwdTid(int rwdTid) {
        this.rwdTid = rwdTid;
    }
}
