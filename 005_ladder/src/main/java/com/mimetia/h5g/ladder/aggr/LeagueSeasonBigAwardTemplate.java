/*
 * Configuration for one season's large awards: season display data, the champion award with its
 * item, count, code, level and shop placement, the M-series title award, and a list of per-rank
 * master awards. Nothing here validates or derives a field.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.ArrayList;
import java.util.List;

public class LeagueSeasonBigAwardTemplate {
    /**
     * Row id, separate from seasonId.
     */
    private int id;

    //赛季
    private int seasonId;
    private String seasonIcon;
    private String seasonDes;

    //赛季冠军奖励
    private String kingAwardName;
    private String kingIcon;
    private int kingType;
    private int kingItemId;
    private int kingNumber;
    private String kingCode;
    private int kingLevel;

    /**
     * These fields start at -1 instead of 0, so a template that never set them can be told apart
     * from one placed at 0.
     */
    private int kingShopCategory = -1;
    private int kingShopKind = -1;
    private int kingShopId = -1;

    //赛季M系列称号奖励
    private int masterType;
    private int masterItemId;
    private int masterNumber;

    /**
     * Starts empty, so the getter returns a list, not null, unless null is set. The getter returns
     * the live list, so adding to it changes this template.
     */
    private List<LeagueSeasonMasterAward> seasonMasterAwards = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getSeasonIcon() {
        return seasonIcon;
    }

    public void setSeasonIcon(String seasonIcon) {
        this.seasonIcon = seasonIcon;
    }

    public String getSeasonDes() {
        return seasonDes;
    }

    public void setSeasonDes(String seasonDes) {
        this.seasonDes = seasonDes;
    }

    public String getKingAwardName() {
        return kingAwardName;
    }

    public void setKingAwardName(String kingAwardName) {
        this.kingAwardName = kingAwardName;
    }

    public String getKingIcon() {
        return kingIcon;
    }

    public void setKingIcon(String kingIcon) {
        this.kingIcon = kingIcon;
    }

    public int getKingType() {
        return kingType;
    }

    public void setKingType(int kingType) {
        this.kingType = kingType;
    }

    public int getKingItemId() {
        return kingItemId;
    }

    public void setKingItemId(int kingItemId) {
        this.kingItemId = kingItemId;
    }

    public int getKingNumber() {
        return kingNumber;
    }

    public void setKingNumber(int kingNumber) {
        this.kingNumber = kingNumber;
    }

    public String getKingCode() {
        return kingCode;
    }

    public void setKingCode(String kingCode) {
        this.kingCode = kingCode;
    }

    public int getKingLevel() {
        return kingLevel;
    }

    public void setKingLevel(int kingLevel) {
        this.kingLevel = kingLevel;
    }

    public int getKingShopCategory() {
        return kingShopCategory;
    }

    public void setKingShopCategory(int kingShopCategory) {
        this.kingShopCategory = kingShopCategory;
    }

    public int getKingShopKind() {
        return kingShopKind;
    }

    public void setKingShopKind(int kingShopKind) {
        this.kingShopKind = kingShopKind;
    }

    public int getKingShopId() {
        return kingShopId;
    }

    public void setKingShopId(int kingShopId) {
        this.kingShopId = kingShopId;
    }

    public int getMasterType() {
        return masterType;
    }

    public void setMasterType(int masterType) {
        this.masterType = masterType;
    }

    public int getMasterItemId() {
        return masterItemId;
    }

    public void setMasterItemId(int masterItemId) {
        this.masterItemId = masterItemId;
    }

    public int getMasterNumber() {
        return masterNumber;
    }

    public void setMasterNumber(int masterNumber) {
        this.masterNumber = masterNumber;
    }

    public List<LeagueSeasonMasterAward> getSeasonMasterAwards() {
        return seasonMasterAwards;
    }

    /**
     * Replaces the reference outright, so later changes to the passed list show through this
     * template.
     */
    public void setSeasonMasterAwards(List<LeagueSeasonMasterAward> seasonMasterAwards) {
        this.seasonMasterAwards = seasonMasterAwards;
    }
}
