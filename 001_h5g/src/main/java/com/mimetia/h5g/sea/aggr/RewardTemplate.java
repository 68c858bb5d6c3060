/*
 * Plain mutable holder pairing an integer reward id and an icon string with a RewardVo payload;
 * the fields stay zero or null until the setters fill them.
 */
package com.mimetia.h5g.sea.aggr;

import com.mimetia.h5g.vo.RewardVo;

public class RewardTemplate {

    private int rewardId;
    private String icon;
    private RewardVo reward;

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public RewardVo getReward() {
        return reward;
    }

    public void setReward(RewardVo reward) {
        this.reward = reward;
    }
}
