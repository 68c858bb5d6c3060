/*
 * Holds one season reward tier as a plain mutable bean: an id and description, the reward given
 * both as three numbers and as a RewardVo, and the key of the mall entry shown with it. No method
 * checks or links the fields, so whoever fills it keeps the three reward numbers and the RewardVo
 * consistent.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.h5g.vo.RewardVo;

/**
 * One reward tier of a season; category|kind|mallId name the mall entry shown with it.
 */
public class LeagueSeasonReward {

    private int id;
    private String description;
    private int rewardType;
    private int rewardId;
    private int rewardNumber;
    /**
     * Kept beside rewardType, rewardId and rewardNumber with no link between them; setting one
     * never updates the others.
     */
    private RewardVo reward;
    private int category;
    /**
     * Boxed, unlike category and mallId, so an unset kind reads as null rather than 0 and must be
     * checked before unboxing.
     */
    private Integer kind;
    private int mallId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public RewardVo getReward() {
        return reward;
    }

    public void setReward(RewardVo reward) {
        this.reward = reward;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }
}
