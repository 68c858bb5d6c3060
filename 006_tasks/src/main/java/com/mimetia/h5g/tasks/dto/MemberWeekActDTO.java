/*
 * Stores a member's MemberWeekAct as one row, keeping the two counters as plain columns and the
 * level list and maps as Gson JSON text. toEntity parses that JSON through raw List and Map types,
 * then converts the doubles and string keys Gson returns into the typed collections the entity
 * expects.
 */
package com.mimetia.h5g.tasks.dto;

import com.google.gson.Gson;
import com.mimetia.h5g.tasks.aggr.ActLevelState;
import com.mimetia.h5g.tasks.aggr.MemberWeekAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MemberWeekAct")
public class MemberWeekActDTO {
    /**
     * One Gson instance is shared by all rows; Gson instances are thread-safe.
     */
    private static Gson gson = new Gson();
    @Id
    private Long memberId;
    @Column
    private int weekAct;
    @Column
    private int maxRewardWeekAct;
    /**
     * Each JSON column holds at most 1024 characters, which bounds how many levels a row can
     * store.
     */
    @Column(length = 1024)
    private String levelWeekActs;
    @Column(length = 1024)
    private String levelStates;
    @Column(length = 1024)
    private String levelPackRewards;
    public MemberWeekActDTO() {
        
    }
    public MemberWeekActDTO(MemberWeekAct entity) {
        this.memberId = entity.getMemberId();
        this.weekAct = entity.getWeekAct();
        this.maxRewardWeekAct = entity.getMaxRewardWeekAct();
        // Integer map keys serialise as JSON strings, so a reward map {1=30} is stored as
        // {"1":30}, and enum states are stored by name.
        this.levelWeekActs = gson.toJson(entity.getLevelWeekActs());
        this.levelStates = gson.toJson(entity.getLevelStates());
        this.levelPackRewards = gson.toJson(entity.getLevelPackRewards());
    }

    public MemberWeekAct toEntity() {
        MemberWeekAct entity = new MemberWeekAct();
        entity.setMemberId(this.memberId);
        entity.setWeekAct(this.weekAct);
        entity.setMaxRewardWeekAct(this.maxRewardWeekAct);
        // Parsing into a raw List makes Gson return every number as a Double, for example 20 as
        // 20.0. Each element therefore goes through Double.valueOf(...).intValue(), which
        // truncates any fraction. A column holding JSON null parses to null, and the loop then
        // throws.
        List levelWeekActsList = gson.fromJson(this.levelWeekActs, List.class);
        List<Integer> levelWeekActs = new ArrayList<>();
        for (Object obj : levelWeekActsList) {
            levelWeekActs.add(Double.valueOf(obj.toString()).intValue());
        }
        entity.setLevelWeekActs(levelWeekActs);
        Map levelStatesMap = gson.fromJson(this.levelStates, Map.class);
        Map<Integer, ActLevelState> levelStates = new HashMap<>();
        // Keys come back as strings such as "1", which Double.valueOf accepts, and intValue yields
        // 1. Values are enum names, and ActLevelState.valueOf throws on any name it does not know.
        for (Object key : levelStatesMap.keySet()) {
            levelStates.put(Double.valueOf(key.toString()).intValue(), ActLevelState.valueOf(levelStatesMap.get(key).toString()));
        }
        entity.setLevelStates(levelStates);
        Map levelPackRewardsMap = gson.fromJson(this.levelPackRewards, Map.class);
        Map<Integer, Integer> levelPackRewards = new HashMap<>();
        for (Object key : levelPackRewardsMap.keySet()) {
            // Example: {"2":50} is read as key "2" and value 50.0, and both become the integers 2
            // and 50.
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

    public String getLevelWeekActs() {
        return levelWeekActs;
    }

    public void setLevelWeekActs(String levelWeekActs) {
        this.levelWeekActs = levelWeekActs;
    }

    public String getLevelStates() {
        return levelStates;
    }

    public void setLevelStates(String levelStates) {
        this.levelStates = levelStates;
    }

    public String getLevelPackRewards() {
        return levelPackRewards;
    }

    public void setLevelPackRewards(String levelPackRewards) {
        this.levelPackRewards = levelPackRewards;
    }

}
