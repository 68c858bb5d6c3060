/*
 * Maps a member's daily activity aggregate to one MemberDayAct row and back. The constructor
 * copies the scalar fields and turns the three collections into JSON text with a shared Gson
 * instance. toEntity builds a fresh MemberDayAct by parsing that text and converting every number
 * back to int, because Gson reads untyped JSON numbers as doubles. The row is keyed by memberId,
 * so each member has at most one row.
 */
package com.mimetia.h5g.tasks.dto;

import com.google.gson.Gson;
import com.mimetia.h5g.tasks.aggr.ActLevelState;
import com.mimetia.h5g.tasks.aggr.MemberDayAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * DTO for MemberDayAct
 */
@Entity
@Table(name = "MemberDayAct")
public class MemberDayActDTO {
    /**
     * Shared by all instances; Gson is thread-safe, so the constructor and toEntity can reuse it.
     */
    private static Gson gson = new Gson();
    @Id
    private Long memberId;

    @Column
    private int dayAct;
    @Column
    private int maxRewardDayAct;
    /**
     * JSON array written from getLevelDayActs(), e.g. [20,50]; the 1024-character column length
     * caps how long the list can grow.
     */
    @Column(length = 1024)
    private String levelDayActs;
    /**
     * JSON object with level numbers as string keys and ActLevelState names as values, since Gson
     * writes Map keys as strings and enums by name.
     */
    @Column(length = 1024)
    private String levelStates;
    /**
     * JSON object mapping level numbers, as string keys, to int values, e.g. {"2":7}.
     */
    @Column(length = 1024)
    private String levelPackRewards;

    public MemberDayActDTO() {
    }

    /**
     * Builds the row from the aggregate; for example, levelDayActs [20, 50] is stored as the text
     * [20,50].
     */
    public MemberDayActDTO(MemberDayAct entity) {
        this.memberId = entity.getMemberId();
        this.dayAct = entity.getDayAct();
        this.maxRewardDayAct = entity.getMaxRewardDayAct();
        this.levelDayActs = gson.toJson(entity.getLevelDayActs());
        this.levelStates = gson.toJson(entity.getLevelStates());
        this.levelPackRewards = gson.toJson(entity.getLevelPackRewards());
    }

    /**
     * Builds a new MemberDayAct from the row; each JSON column must hold a non-null array or
     * object in the form the constructor writes.
     */
    public MemberDayAct toEntity() {
        MemberDayAct entity = new MemberDayAct();

        entity.setMemberId(this.memberId);
        entity.setDayAct(dayAct);
        entity.setMaxRewardDayAct(maxRewardDayAct);

        // Gson parses untyped numbers as Double, so [20,50] yields 20.0 and 50.0; toString gives
        // "20.0", and Double.valueOf plus intValue bring back 20.
        List levelDayActsList = gson.fromJson(this.levelDayActs, List.class);
        List<Integer> levelDayActs = new ArrayList<>();
        for (Object obj : levelDayActsList) {
            levelDayActs.add(Double.valueOf(obj.toString()).intValue());
        }
        entity.setLevelDayActs(levelDayActs);

        // Keys come back as Strings and values as enum names: key "3" becomes 3.0 and then 3, and
        // each value is resolved with ActLevelState.valueOf.
        Map levelStatesMap = gson.fromJson(this.levelStates, Map.class);
        Map<Integer, ActLevelState> levelStates = new HashMap<>();
        for (Object key : levelStatesMap.keySet()) {
            levelStates.put(Double.valueOf(key.toString()).intValue(), ActLevelState.valueOf(levelStatesMap.get(key).toString()));
        }
        entity.setLevelStates(levelStates);

        // Keys and values both need the Double round trip: {"2":7} parses to key "2" and value
        // 7.0, which are stored as 2 -> 7.
        Map levelPackRewardsMap = gson.fromJson(this.levelPackRewards, Map.class);
        Map<Integer, Integer> levelPackRewards = new HashMap<>();
        for (Object key : levelPackRewardsMap.keySet()) {
            levelPackRewards.put(Double.valueOf(key.toString()).intValue(), Double.valueOf(levelPackRewardsMap.get(key).toString()).intValue());
        }
        entity.setLevelPackRewards(levelPackRewards);

        return entity;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getDayAct() {
        return dayAct;
    }

    public void setDayAct(int dayAct) {
        this.dayAct = dayAct;
    }

    public int getMaxRewardDayAct() {
        return maxRewardDayAct;
    }

    public void setMaxRewardDayAct(int maxRewardDayAct) {
        this.maxRewardDayAct = maxRewardDayAct;
    }

    public String getLevelDayActs() {
        return levelDayActs;
    }

    /**
     * Takes raw JSON text that toEntity later parses, so it must be a JSON array of numbers.
     */
    public void setLevelDayActs(String levelDayActs) {
        this.levelDayActs = levelDayActs;
    }

    public String getLevelStates() {
        return levelStates;
    }

    /**
     * Must be a JSON object with numeric-string keys and ActLevelState names as values.
     */
    public void setLevelStates(String levelStates) {
        this.levelStates = levelStates;
    }

    public String getLevelPackRewards() {
        return levelPackRewards;
    }

    /**
     * Must be a JSON object with numeric-string keys and numeric values.
     */
    public void setLevelPackRewards(String levelPackRewards) {
        this.levelPackRewards = levelPackRewards;
    }
}
