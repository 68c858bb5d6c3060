/*
 * Reports whether a reward was taken, with a global id and level on success; the reward list is
 * attached separately through setRewards.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

public class TakeRewardResult {
    private boolean success;
    private long globalId;
    private int level;

    private List<RewardVo> rewards;

    public static TakeRewardResult unsuccess() {
        return new TakeRewardResult();
    }

    /**
     * globalId is unboxed into a primitive long field, so a null argument throws
     * NullPointerException. rewards stays null until setRewards is called.
     */
    public static TakeRewardResult success(Long globalId, int level) {
        TakeRewardResult result = new TakeRewardResult();
        result.success = true;
        result.globalId = globalId;
        result.level = level;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getGlobalId() {
        return globalId;
    }

    public int getLevel() {
        return level;
    }

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardVo> rewards) {
        this.rewards = rewards;
    }
}
