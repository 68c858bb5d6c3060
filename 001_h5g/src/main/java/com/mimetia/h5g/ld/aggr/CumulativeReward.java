/*
 * Describes one cumulative top-up reward tier for display: the amount needed, the reward, and a
 * claim-state code. It is a plain mutable holder with no logic.
 */
package com.mimetia.h5g.ld.aggr;

import com.mimetia.h5g.vo.RewardVo;

public class CumulativeReward {
    private int cumulative; //领奖要求累计充值元宝数
    private RewardVo rewardVo; //奖励
    private int state; //0:未满足 1:可领 2:已领

    /**
     * Stores the values exactly as given, with no range check. Callers must pass one of the three
     * state codes noted on the field.
     */
    public CumulativeReward(int cumulative, RewardVo rewardVo, int state) {
        this.cumulative = cumulative;
        this.rewardVo = rewardVo;
        this.state = state;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public RewardVo getRewardVo() {
        return rewardVo;
    }

    public void setRewardVo(RewardVo rewardVo) {
        this.rewardVo = rewardVo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
