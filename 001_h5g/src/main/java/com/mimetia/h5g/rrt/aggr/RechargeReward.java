/*
 * Immutable reward entry of item type, tid, count and merge flag, set once in the constructor and
 * exposed through getters for the shared Reward interface.
 */
package com.mimetia.h5g.rrt.aggr;

import com.mimetia.dml.opcommon.aggr.Reward;

public class RechargeReward implements Reward {

    private int type;

    private int tid;

    private int num;

    private boolean merge;

    public RechargeReward(int type, int tid, int num, boolean merge) {
        this.type = type;
        this.tid = tid;
        this.num = num;
        this.merge = merge;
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

    public boolean isMerge() {
        return merge;
    }
}
