/*
 * One entry in a season's master award list: a rank score and rank name paired with the award's
 * name, icon, type, item id, count and level. It is a plain holder with no checks.
 */
package com.mimetia.h5g.ladder.aggr;

public class LeagueSeasonMasterAward {
    private int id;
    /**
     * Stored as given; nothing here sorts entries by this score or keeps it unique in the list.
     */
    private int rankScore;
    private String rankName;
    private String awardName;
    /**
     * An int here, while the icons in LeagueSeasonBigAwardTemplate are strings, so values cannot
     * move between them without conversion.
     */
    private int awardIcon;
    private int awardType;
    private int awardItemId;
    private int awardNumber;
    private int awardLevel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public int getAwardItemId() {
        return awardItemId;
    }

    public void setAwardItemId(int awardItemId) {
        this.awardItemId = awardItemId;
    }

    public int getAwardNumber() {
        return awardNumber;
    }

    public void setAwardNumber(int awardNumber) {
        this.awardNumber = awardNumber;
    }

    public int getAwardLevel() {
        return awardLevel;
    }

    public void setAwardLevel(int awardLevel) {
        this.awardLevel = awardLevel;
    }
}
