/*
 * Builds a per-level reward view for one member. The constructor pairs each level reward rule with
 * the reward state stored for that rule's level, keyed by level. getRewards then returns those
 * entries in ascending level order. The map is filled only by the constructor or setRewardsMap, so
 * one of them must run before getRewards.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.ww.aggr.RewardState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsBean {

    public RewardsBean() {

    }

    /**
     * If two rules share a level, the later one in the collection's iteration order replaces the
     * earlier in the map, yet totalCount still counts both. A level with no stored state passes a
     * null state to LevelRewardBean.
     */
    public RewardsBean(Long memberId, Collection<LevelRewardRuleBean> rules, Map<Integer, RewardState> levelRewardStates) {
        this.id = memberId;
        this.totalCount = rules.size();
        this.rewardsMap = new HashMap<>();
        for (LevelRewardRuleBean ruleBean : rules) {
            this.rewardsMap.put(ruleBean.getLevel(), new LevelRewardBean(ruleBean,
                    levelRewardStates.get(ruleBean.getLevel())
            ));
        }
    }

    private Long id;

    private int totalCount;

    private Map<Integer, LevelRewardBean> rewardsMap;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Map<Integer, LevelRewardBean> getRewardsMap() {
        return rewardsMap;
    }

    public void setRewardsMap(Map<Integer, LevelRewardBean> rewardsMap) {
        this.rewardsMap = rewardsMap;
    }

    /**
     * Copies the level keys, sorts them ascending and looks each one up, so levels {3, 1, 2} come
     * out as 1, 2, 3. Throws NullPointerException if rewardsMap was never set.
     */
    public List<LevelRewardBean> getRewards() {
        List<Integer> levelList = new ArrayList<>(rewardsMap.keySet());
        Collections.sort(levelList);
        List<LevelRewardBean> rewards = new ArrayList<>();
        for (int level : levelList) {
            rewards.add(rewardsMap.get(level));
        }
        return rewards;
    }
}
