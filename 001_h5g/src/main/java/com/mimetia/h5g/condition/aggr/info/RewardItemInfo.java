/*
 * Holds one reward row: rewardId, item type and tid, num, counts, price, and merge kept as an int.
 * All fields are public.
 */
package com.mimetia.h5g.condition.aggr.info;

public class RewardItemInfo {
    public int rewardId;
    public int type;
    public int tid;
    public int num;
    public int counts;
    public int price;
    /**
     * merge is an int here, whereas the bgw Reward stores merge as a boolean.
     */
    public int merge;

    public int getRewardId() {
        return rewardId;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getNum() {
        return num;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getPrice() {
        return price;
    }

    public int getMerge() {
        return merge;
    }
}
