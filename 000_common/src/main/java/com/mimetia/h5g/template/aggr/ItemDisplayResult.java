package com.mimetia.h5g.template.aggr;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a granted item shows: the rewards to display, and the items drawn from random packs.
 */
public class ItemDisplayResult {

    private List<RewardVo> rewards = new ArrayList<>();

    private List<UniformItemLocator> randomItems = new ArrayList<>();

    public void addResult(ItemDisplayResult other) {
        rewards.addAll(other.getRewards());
        randomItems.addAll(other.getRandomItems());
    }

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardVo> rewards) {
        this.rewards = rewards;
    }

    public List<UniformItemLocator> getRandomItems() {
        return randomItems;
    }
}
