/*
 * Plain bean for one player's season standing: level, score, kill count and place, all primitives
 * that read 0 until set.
 */
package com.mimetia.h5g.ladder.dto;

/**
 * A row of league_ranking_list_<seasonId>.
 */
public class LeagueRankingListDTO {

    private long globalId;
    private int lv;
    private int score;
    private int killNumber;
    /**
     * The place is stored as given; nothing in this bean derives it from score or kills.
     */
    private int ranking;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getKillNumber() {
        return killNumber;
    }

    public void setKillNumber(int killNumber) {
        this.killNumber = killNumber;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
