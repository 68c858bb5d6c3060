/*
 * Pairs a reward with a limit id and whether it was already acquired; values are set only through
 * the full constructor, since there are no setters, and the no-arg one leaves false, 0 and null.
 */
package com.mimetia.h5g.vo;

public class LimitedRewardVo {

    private boolean acquired;

    private int limitId;

    private RewardVo reward;

    public LimitedRewardVo() {
    }

    public LimitedRewardVo(boolean acquired, int limitId, RewardVo reward) {
        this.acquired = acquired;
        this.limitId = limitId;
        this.reward = reward;
    }

    public boolean isAcquired() {
        return acquired;
    }

    public int getLimitId() {
        return limitId;
    }

    public RewardVo getReward() {
        return reward;
    }
}
