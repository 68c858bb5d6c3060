/*
 * Tracks one member's progress through one season. Current level comes from the wrapped
 * LevelAndExpMore. Three watermarks (rewardLevel, vipRewardLevel, advRewardLevel) record the
 * highest level whose rewards have been claimed on each track. The count methods and take methods
 * measure the gap between current level and a watermark, so levelAndExpMore must be set before any
 * of them runs.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.dml.opcommon.aggr.LevelAndExpMoreContainer;

import java.util.ArrayList;
import java.util.List;

public class MemberSeason implements LevelAndExpMoreContainer {
    private Long memberId;
    private int seasonId;
    private String desc;
    private LevelAndExpMore levelAndExpMore;

    /**
     * Highest level already claimed on the base track; levels above it up to the current level are
     * still claimable.
     */
    private int rewardLevel;

    private int vipRewardLevel;
    private boolean vipOpen;

    private int advRewardLevel;
    private boolean advanceOpen;

    private long finishTime;
    private boolean finished;

    public int toTakeLevelRewardCount() {
        // Not gated by any flag, unlike the VIP and advanced counts below.
        return levelAndExpMore.getLevel() - rewardLevel;
    }

    public int toTakeVIPLevelRewardCount() {
        // A member without VIP open always sees 0 pending, whatever the watermark.
        if (!vipOpen) {
            return 0;
        }
        return levelAndExpMore.getLevel() - vipRewardLevel;
    }

    public int toTakeAdvancedLevelRewardCount() {
        if (advanceOpen) {
            return levelAndExpMore.getLevel() - advRewardLevel;
        }
        return 0;
    }

    /**
     * Does not consult vipOpen, unlike toTakeVIPLevelRewardCount. Any gating by that flag happens
     * outside this method.
     */
    public List<Integer> takeVipReward() {
        List<Integer> list = new ArrayList<>();
        // Lists the level numbers above the watermark. With vipRewardLevel 3 and level 5, the list
        // is [4, 5], and the watermark moves to 5.
        for (int i = vipRewardLevel; i < levelAndExpMore.getLevel(); i++) {
            list.add(i + 1);
        }
        // An empty list leaves the watermark untouched, so a repeat call at the same level returns
        // [] and changes nothing.
        if (!list.isEmpty()) {
            vipRewardLevel = levelAndExpMore.getLevel();
        }
        return list;
    }

    public List<Integer> takeReward() {
        List<Integer> list = new ArrayList<>();
        // Same walk as takeVipReward, applied to the base track. With rewardLevel 0 and level 2,
        // it returns [1, 2] and sets rewardLevel to 2.
        for (int i = rewardLevel; i < levelAndExpMore.getLevel(); i++) {
            list.add(i + 1);
        }
        if (!list.isEmpty()) {
            rewardLevel = levelAndExpMore.getLevel();
        }
        return list;
    }

    /**
     * Delegates to LevelAndExpMore with maxLevel passed straight through. Watermarks are not
     * adjusted, so newly gained levels show up as claimable.
     */
    public void addLevel(int levels, int maxLevel) {
        levelAndExpMore.addLevel(levels, maxLevel);
    }

    public int nextLevel() {
        return levelAndExpMore.getLevel() + 1;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public LevelAndExpMore getLevelAndExpMore() {
        return levelAndExpMore;
    }

    public void setLevelAndExpMore(LevelAndExpMore levelAndExpMore) {
        this.levelAndExpMore = levelAndExpMore;
    }

    public int getRewardLevel() {
        return rewardLevel;
    }

    public void setRewardLevel(int rewardLevel) {
        this.rewardLevel = rewardLevel;
    }

    public int getVipRewardLevel() {
        return vipRewardLevel;
    }

    public void setVipRewardLevel(int vipRewardLevel) {
        this.vipRewardLevel = vipRewardLevel;
    }

    public int getAdvRewardLevel() {
        return advRewardLevel;
    }

    public void setAdvRewardLevel(int advRewardLevel) {
        this.advRewardLevel = advRewardLevel;
    }

    public boolean isVipOpen() {
        return vipOpen;
    }

    public void setVipOpen(boolean vipOpen) {
        this.vipOpen = vipOpen;
    }

    public boolean isAdvanceOpen() {
        return advanceOpen;
    }

    public void setAdvanceOpen(boolean advanceOpen) {
        this.advanceOpen = advanceOpen;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
