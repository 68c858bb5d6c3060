/*
 * Immutable view of one pass tier; all four values are fixed in the constructor, and no field has
 * a setter.
 */
package com.mimetia.h5g.returner.vo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

/**
 * One tier of the returner pass. type 1 normal, 2 ad, 3 vip; status 0 locked, 1 takeable, 2 taken.
 */
public class SeasonCardItemVo {

    private int type;

    private int score;

    /**
     * Stored as the reference passed in and not copied, so later changes to the caller's list show
     * here.
     */
    private List<RewardVo> rewards;

    private int status;

    public SeasonCardItemVo(int type, int score, List<RewardVo> rewards, int status) {
        this.type = type;
        this.score = score;
        this.rewards = rewards;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public int getStatus() {
        return status;
    }
}
