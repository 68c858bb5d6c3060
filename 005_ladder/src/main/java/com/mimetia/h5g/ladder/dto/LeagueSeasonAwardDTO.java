/*
 * Plain bean for a player's season-end record: the level and score reached, reward progress held
 * as text plus a separate numeric kingProgress, and the time of the last update. Every field is a
 * primitive that defaults to 0, except progress, which stays null until set.
 */
package com.mimetia.h5g.ladder.dto;

/**
 * A row of league_season_award_<seasonId>: a player's final standing of a season and the season rewards taken.
 */
public class LeagueSeasonAwardDTO {

    private long globalId;
    /**
     * Repeats the season already named by the table suffix, so a row read on its own still tells
     * its season.
     */
    private int seasonId;
    private int lv;
    private int score;
    /**
     * Kept as free text; its layout is fixed by the code that writes and parses it, not here.
     */
    private String progress;
    private int kingProgress;
    private long updateTime;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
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

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getKingProgress() {
        return kingProgress;
    }

    public void setKingProgress(int kingProgress) {
        this.kingProgress = kingProgress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
