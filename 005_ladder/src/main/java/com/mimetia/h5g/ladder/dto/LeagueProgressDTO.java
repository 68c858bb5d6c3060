/*
 * JPA entity for the LeagueProgress table, with one row per globalId. The id has no generation
 * strategy, so the caller must set it before saving. The primitive fields cannot hold null and
 * default to 0. seasonId and masterStarSeasonId are Integer and may be null.
 */
package com.mimetia.h5g.ladder.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 天梯进度
 */
@Entity
@Table(name = "LeagueProgress")
public class LeagueProgressDTO {
    @Id
    private long globalId;
    @Column
    private Integer seasonId;
    @Column
    private int lv;
    @Column
    private int score;
    /**
     * The column holds at most 500 characters, so the progress string must fit within that size.
     * It starts empty rather than null.
     */
    @Column(length = 500)
    private String progress = "";
    /**
     * The column is NOT NULL, and the field starts at 0, so a new entity saved without setting it
     * stores 0.
     */
    @Column(nullable = false)
    private int masterStarCount = 0;
    @Column
    private Integer masterStarSeasonId;
    @Column
    private long updateTime;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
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

    public int getMasterStarCount() {
        return masterStarCount;
    }

    public void setMasterStarCount(int masterStarCount) {
        this.masterStarCount = masterStarCount;
    }

    public Integer getMasterStarSeasonId() {
        return masterStarSeasonId;
    }

    public void setMasterStarSeasonId(Integer masterStarSeasonId) {
        this.masterStarSeasonId = masterStarSeasonId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
