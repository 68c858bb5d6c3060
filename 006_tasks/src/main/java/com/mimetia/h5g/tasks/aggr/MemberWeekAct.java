/*
 * Tracks one member's activity points for a calculation period and the reward state of each
 * activity level. addAct adds points and unlocks at most one new level per call, moving that level
 * to toTakeReward. takeReward then moves a toTakeReward level to completed and returns its pack,
 * and count tallies levels in a given state. levelWeekActs must be sorted ascending and hold the
 * same thresholds as the keys of levelStates and levelPackRewards, as MemberWeekActTemplate builds
 * them.
 */
package com.mimetia.h5g.tasks.aggr;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会员在一个计算周期内的活跃度
 */
public class MemberWeekAct {

    /**
     * 会员Id
     */
    private Long memberId;

    /**
     * 本周活跃度
     */
    private int weekAct;

    /**
     * 本周已达成的最大活跃度等级
     */
    private int maxRewardWeekAct;

    /**
     * 各个活跃度等级
     */
    private List<Integer> levelWeekActs;

    /**
     * 各个活跃度等级下领取奖励的状态
     */
    private Map<Integer, ActLevelState> levelStates;

    /**
     * 活跃度等级-礼包编号
     */
    private Map<Integer, Integer> levelPackRewards;

    /**
     * 增加活跃度，达成下一个等级时返回true
     */
    public boolean addAct(int act) {
        // Points are added before the checks, so they still accumulate after every level has been
        // reached.
        this.weekAct += act;

        //如果已经全部达成则直接返回
        if(maxRewardWeekAct >= levelWeekActs.get(levelWeekActs.size() - 1)) {
            return false;
        }

        int nextLevel = 0;
        // A value of 0 means no level has been reached yet, so the first threshold is next; a
        // threshold of 0 in the list would be read the same way.
        if(maxRewardWeekAct == 0) {
            nextLevel = levelWeekActs.get(0);
        } else {
            // indexOf finds the current level's position and the next entry is one level up, e.g.
            // levels [10, 30, 60] with max 10 gives 30.
            nextLevel = levelWeekActs.get(levelWeekActs.indexOf(maxRewardWeekAct) + 1);
        }

        // Only one level is unlocked per call: with levels [10, 30, 60] and weekAct 0, addAct(40)
        // unlocks 10 and returns true, and 30 waits for the next addAct call even though 40 is
        // already past it.
        if(weekAct >= nextLevel) {
            levelStates.put(nextLevel, ActLevelState.toTakeReward);
            maxRewardWeekAct = nextLevel;
            return true;
        }

        return false;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getWeekAct() {
        return weekAct;
    }

    public void setWeekAct(int weekAct) {
        this.weekAct = weekAct;
    }

    public int getMaxRewardWeekAct() {
        return maxRewardWeekAct;
    }

    public void setMaxRewardWeekAct(int maxRewardWeekAct) {
        this.maxRewardWeekAct = maxRewardWeekAct;
    }

    public List<Integer> getLevelWeekActs() {
        return levelWeekActs;
    }

    public void setLevelWeekActs(List<Integer> levelWeekActs) {
        this.levelWeekActs = levelWeekActs;
    }

    public Map<Integer, ActLevelState> getLevelStates() {
        return levelStates;
    }

    public void setLevelStates(Map<Integer, ActLevelState> levelStates) {
        this.levelStates = levelStates;
    }

    public Map<Integer, Integer> getLevelPackRewards() {
        return levelPackRewards;
    }

    public void setLevelPackRewards(Map<Integer, Integer> levelPackRewards) {
        this.levelPackRewards = levelPackRewards;
    }

    /**
     * 领取奖励，不可领取时返回null
     */
    public LevelPackReward takeReward(int actIndex) {

        // actIndex is a position in the sorted threshold list, not a threshold; a negative index
        // makes get throw.
        if(actIndex > levelWeekActs.size() - 1) {
            return null;
        }

        int level = levelWeekActs.get(actIndex);
        ActLevelState actLevelState = levelStates.get(level);
        // A threshold with no state entry cannot be claimed.
        if(actLevelState == null) {
            return null;
        }

        if(!actLevelState.equals(ActLevelState.toTakeReward)) {
            return null;
        }

        // Marking it completed makes a second call with the same index return null, so each level
        // pays out once.
        levelStates.put(level, ActLevelState.completed);

        // The pack number is null if levelPackRewards has no entry for this level.
        return new LevelPackReward(level, levelPackRewards.get(level));
    }

    /**
     * 计算为某种状态的个数
     */
    public int count(ActLevelState state) {
        int count = 0;

        // The state argument must not be null, since equals is called on it; null values in the
        // map are simply not counted.
        Collection<ActLevelState> states = levelStates.values();
        Iterator<ActLevelState> itStates = states.iterator();
        while(itStates.hasNext()) {
            ActLevelState st = itStates.next();
            if(state.equals(st)) {
                count++;
            }
        }

        return count;
    }
}
