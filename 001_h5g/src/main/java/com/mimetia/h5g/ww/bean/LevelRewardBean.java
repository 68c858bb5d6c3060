/*
 * Pairs a reward rule's level and items with the state of that reward.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.ww.aggr.RewardState;
import java.util.List;

public class LevelRewardBean {

    private int level;
    private List<AcquiredItemBean> acquiredItems;
    private RewardState state;

    public LevelRewardBean() {
    }

    public LevelRewardBean(LevelRewardRuleBean rule, RewardState state) {
        this.level = rule.getLevel();
        // Shares the rule's list object instead of copying it, so a change made through either
        // bean shows in both.
        this.acquiredItems = rule.getAcquiredItems();
        this.state = state;
    }

    public int getLevel() {
        return level;
    }

    public List<AcquiredItemBean> getAcquiredItems() {
        return acquiredItems;
    }

    public RewardState getState() {
        return state;
    }
}
