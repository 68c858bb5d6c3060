/*
 * A mutable bean for one season: an id, a name, start and end times as text, and a list of
 * rewards. Each field has a getter and setter, with no checks.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.List;

/**
 * One season of tpl_rankSeason.xlsx; times are yyyyMMddHH text.
 */
public class LeagueSeason {

    /**
     * Integer rather than int, so an unset id is null instead of 0.
     */
    private Integer id;
    private String name;
    /**
     * Plain text; nothing here parses or compares the times.
     */
    private String startTime;
    private String endTime;
    /**
     * Null until set, and the getter hands out the stored list itself.
     */
    private List<LeagueSeasonReward> rewards;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<LeagueSeasonReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<LeagueSeasonReward> rewards) {
        this.rewards = rewards;
    }
}
