/*
 * Per-level data for one weapon skill line. Maps keyed by level hold main skill ids, passive skill
 * ids, unlocked skill ids, a currency cost, item costs and property maps. The constructor starts
 * every map empty. The getters return the live maps, so callers can fill them in place, while the
 * setters replace a whole map. The find methods each read a single level from one map.
 */
package com.mimetia.h5g.hws.aggr;

import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.h5g.smo.htg.HTGPropertySMO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeaponSkillsLine {

    /** 主键ID */
    private String id;

    /** 升级获得主动技能
     * key 等级
     * value 技能列表
     */
    private Map<Integer, List<Integer>> levelMainSkills;

    /** 升级获得被动技能
     * key 等级
     * value 技能列表
     */
    private Map<Integer, List<Integer>> levelPassiveSkills;

    /**
     * 升级解锁技能
     */
    private Map<Integer, List<Integer>> levelUpdSkills;

    /**
     * 升级消耗货币
     */
    private Map<Integer, Integer> levelConsumableGps;

    /** 升级消耗物品
     * key 等级
     * value 物品列表
     */
    private Map<Integer, List<SimpleReward>> levelConsumables;

    /** 属性
     * key 等级
     * value 属性
     */
    private Map<Integer, Map<Integer, HTGPropertySMO>> levelProps;

    /**
     * Creating all six maps up front means the find methods work on a fresh instance and return
     * null for unknown levels instead of failing on a null map.
     */
    public WeaponSkillsLine() {
        levelMainSkills = new HashMap<Integer, List<Integer>>();
        levelPassiveSkills = new HashMap<Integer, List<Integer>>();
        levelUpdSkills = new HashMap<Integer, List<Integer>>();
        levelConsumableGps = new HashMap<Integer, Integer>();
        levelConsumables = new HashMap<Integer, List<SimpleReward>>();
        levelProps = new HashMap<Integer, Map<Integer, HTGPropertySMO>>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<Integer, List<Integer>> getLevelMainSkills() {
        return levelMainSkills;
    }

    public void setLevelMainSkills(
            Map<Integer, List<Integer>> levelMainSkills) {
        this.levelMainSkills = levelMainSkills;
    }

    public Map<Integer, List<Integer>> getLevelPassiveSkills() {
        return levelPassiveSkills;
    }

    public void setLevelPassiveSkills(
            Map<Integer, List<Integer>> levelPassiveSkills) {
        this.levelPassiveSkills = levelPassiveSkills;
    }

    public Map<Integer, List<Integer>> getLevelUpdSkills() {
        return levelUpdSkills;
    }

    public void setLevelUpdSkills(Map<Integer, List<Integer>> levelUpdSkills) {
        this.levelUpdSkills = levelUpdSkills;
    }

    public Map<Integer, Integer> getLevelConsumableGps() {
        return levelConsumableGps;
    }

    public void setLevelConsumableGps(Map<Integer, Integer> levelConsumableGps) {
        this.levelConsumableGps = levelConsumableGps;
    }

    public Map<Integer, List<SimpleReward>> getLevelConsumables() {
        return levelConsumables;
    }

    public void setLevelConsumables(
            Map<Integer, List<SimpleReward>> levelConsumables) {
        this.levelConsumables = levelConsumables;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the level has no entry; the other
     * list finders below behave the same way.
     */
    public List<SimpleReward> findConsumablesForLevel(int level){return this.levelConsumables.get(level);}

    /**
     * The stored Integer is unboxed to int, so a level with no currency entry throws
     * NullPointerException rather than returning 0.
     */
    public int findConsumableGPForLevel(int level){return this.levelConsumableGps.get(level);}

    public List<Integer> findMainSkillIdsForLevel(int level){return this.levelMainSkills.get(level);}

    public List<Integer> findPassiveSkillIdsForLevel(int level){return this.levelPassiveSkills.get(level);}

    public List<Integer> findUpdSkillIdsForLevel(int level){return this.levelUpdSkills.get(level);}

    /**
     * Returns the inner map held for that level, so changes made to the result change this line's
     * data; it is null for a level with no entry.
     */
    public Map<Integer, HTGPropertySMO> findPropsForLevel(int level){return this.levelProps.get(level);}

    public Map<Integer, Map<Integer, HTGPropertySMO>> getLevelProps() {
        return levelProps;
    }

    public void setLevelProps(
            Map<Integer, Map<Integer, HTGPropertySMO>> levelProps) {
        this.levelProps = levelProps;
    }
}
