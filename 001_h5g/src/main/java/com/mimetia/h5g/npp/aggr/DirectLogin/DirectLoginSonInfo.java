/*
 * Holds one day item of a direct-login activity: its sortId, type, tid and amount plus a RewardVo,
 * all fixed at construction.
 */
package com.mimetia.h5g.npp.aggr.DirectLogin;

import com.mimetia.h5g.vo.RewardVo;

public class DirectLoginSonInfo {
    private int sortId;
    private int type;
    private int tid;
    private int amount;
    private RewardVo rewardVo;

    /**
     * No setters follow, so these values never change; the RewardVo reference is stored as passed,
     * without a copy.
     */
    public DirectLoginSonInfo(int sortId, int type, int tid, int amount, RewardVo rewardVo) {
        this.sortId = sortId;
        this.type = type;
        this.tid = tid;
        this.amount = amount;
        this.rewardVo = rewardVo;
    }

    public int getSortId() {
        return sortId;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getAmount() {
        return amount;
    }

    public RewardVo getRewardVo() {
        return rewardVo;
    }
}
