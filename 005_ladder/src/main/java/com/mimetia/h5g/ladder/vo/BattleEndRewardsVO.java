/*
 * Carries four reward lists for the end of a battle: a summary list and a detail list for the
 * normal rewards, and the same pair for the super rewards. The fields are plain references that
 * stay null until set, and the getters hand back the stored list itself.
 */
package com.mimetia.h5g.ladder.vo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

public class BattleEndRewardsVO {

    /**结果货币奖励*/
    private List<RewardVo> rewards;

    /**结果货币奖励详情*/
    private List<RewardVo> detailRewards;

    /**结果超赚货币奖励*/
    private List<RewardVo> superRewards;

    /**结果超赚货币奖励详情*/
    private List<RewardVo> detailSuperRewards;

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardVo> rewards) {
        this.rewards = rewards;
    }

    public List<RewardVo> getDetailRewards() {
        return detailRewards;
    }

    public void setDetailRewards(List<RewardVo> detailRewards) {
        this.detailRewards = detailRewards;
    }

    public List<RewardVo> getSuperRewards() {
        return superRewards;
    }

    public void setSuperRewards(List<RewardVo> superRewards) {
        this.superRewards = superRewards;
    }

    public List<RewardVo> getDetailSuperRewards() {
        return detailSuperRewards;
    }

    public void setDetailSuperRewards(List<RewardVo> detailSuperRewards) {
        this.detailSuperRewards = detailSuperRewards;
    }
}
