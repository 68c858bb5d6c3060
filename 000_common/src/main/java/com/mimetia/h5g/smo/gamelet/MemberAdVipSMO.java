/*
 * Holds per-member counters: level, dailyLevelRewardsCount, toTakeRewardLevelsCount, pdd, a long
 * helpId and an int reset. Every int defaults to 0. Nothing here checks ranges or links the
 * counters to each other.
 */
package com.mimetia.h5g.smo.gamelet;

public class MemberAdVipSMO
{
    private Long memberId;
    private int level;
    private int dailyLevelRewardsCount;
    private int toTakeRewardLevelsCount;
    private int pdd;
    private long helpId;
    /**
     * An int rather than a boolean, so any int value can be stored here.
     */
    private int reset;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getLevel () { return level; }
    public void setLevel (int level) { this.level = level; }

    public int getDailyLevelRewardsCount () { return dailyLevelRewardsCount; }
    public void setDailyLevelRewardsCount (int dailyLevelRewardsCount) { this.dailyLevelRewardsCount = dailyLevelRewardsCount; }

    public int getToTakeRewardLevelsCount () { return toTakeRewardLevelsCount; }
    public void setToTakeRewardLevelsCount (int toTakeRewardLevelsCount) { this.toTakeRewardLevelsCount = toTakeRewardLevelsCount; }

    public int getPdd () { return pdd; }
    public void setPdd (int pdd) { this.pdd = pdd; }

    public long getHelpId () { return helpId; }
    public void setHelpId (long helpId) { this.helpId = helpId; }

    public int getReset () { return reset; }
    public void setReset (int reset) { this.reset = reset; }
}
