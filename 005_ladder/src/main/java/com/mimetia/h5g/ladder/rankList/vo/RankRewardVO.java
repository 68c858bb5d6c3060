/*
 * Display data for one reward tier: only the upper bound max is carried, unlike the min..max range
 * of RankInfo, together with the tier name and its rewards.
 */
package com.mimetia.h5g.ladder.rankList.vo;

import com.mimetia.h5g.vo.RewardVo;
import java.util.List;

/**
 * Rewards of one tier, for ranks up to max.
 */
public class RankRewardVO {

    private int max;
    private String name;
    private List<RewardVo> rewardVos;

    /**
     * rewardVos is kept by reference, not copied.
     */
    public RankRewardVO(int max, String name, List<RewardVo> rewardVos) {
        this.max = max;
        this.name = name;
        this.rewardVos = rewardVos;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public void setRewardVos(List<RewardVo> rewardVos) {
        this.rewardVos = rewardVos;
    }
}
