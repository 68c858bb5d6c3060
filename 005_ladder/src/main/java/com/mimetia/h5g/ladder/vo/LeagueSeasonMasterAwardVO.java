/*
 * Describes one score threshold among a season's rank rewards: the hidden score needed, the rank's
 * name, and the reward's name, icon and level. Every field defaults to 0 or null, and this type is
 * the element of the threshold list in LeagueSeasonBigAwardVO.
 */
package com.mimetia.h5g.ladder.vo;

/**
 * 赛季段位主要奖励info
 */
public class LeagueSeasonMasterAwardVO {

    /**
     * The row id of this threshold entry, 0 until set.
     */
    private int id;

    /**赛季段位隐藏分*/
    private int rankScore;

    /**赛季段位名称*/
    private String rankName;

    /**赛季段位奖励名称*/
    private String awardName;

    /**赛季段位奖励图标*/
    private int awardIcon;

    /**赛季段位奖励等级*/
    private int awardLevel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The hidden score a player must reach for this entry's reward.
     */
    public int getRankScore() {
        return rankScore;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public int getAwardIcon() {
        return awardIcon;
    }

    public void setAwardIcon(int awardIcon) {
        this.awardIcon = awardIcon;
    }

    public int getAwardLevel() {
        return awardLevel;
    }

    public void setAwardLevel(int awardLevel) {
        this.awardLevel = awardLevel;
    }
}
