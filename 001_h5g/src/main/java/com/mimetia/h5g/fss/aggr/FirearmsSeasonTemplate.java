/*
 * Holds one row of the season sheet, bound through @StructSheet to sheet1 of
 * tpl_firearms_season.xlsx. It is a plain bean with getters and setters and no logic. weaponSeason
 * is the season key, and LevelForSaleTemplate carries a column of the same name. Time ranges,
 * costs and reward ids are stored exactly as read, with no parsing or validation here.
 */
package com.mimetia.h5g.fss.aggr;

import org.struct.annotation.StructSheet;

//军火赛季配置
@StructSheet(fileName = "tpl_firearms_season.xlsx", sheetName = "sheet1", startOrder = 2)
public class FirearmsSeasonTemplate {
    private int weaponSeason;

    private String description;

    private String weaponShow;

    private int showType;

    private int showId;

    /**
     * Kept as raw text, together with endTime; nothing in this class converts or compares the two,
     * so any format check happens wherever they are read.
     */
    private String startTime;

    private String endTime;

    private int rewardId;

    private int vipCost;

    /**
     * Free-form string stored unparsed; its layout is not defined in this class.
     */
    private String params;

    /**
     * Starts true, so a row that never calls setLegacy reports itself as legacy; a false value
     * needs an explicit setLegacy(false).
     */
    private boolean legacy = true;

    private int advancedLevel;

    /**
     * Sits beside advUltraPassportCost as two separate integer costs, and the class does not
     * relate either one to vipCost.
     */
    private int advPassportCost;

    private int advUltraPassportCost;

    private int unlockCard;

    public int getWeaponSeason() {
        return weaponSeason;
    }

    public void setWeaponSeason(int weaponSeason) {
        this.weaponSeason = weaponSeason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeaponShow() {
        return weaponShow;
    }

    public void setWeaponShow(String weaponShow) {
        this.weaponShow = weaponShow;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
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

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getVipCost() {
        return vipCost;
    }

    public void setVipCost(int vipCost) {
        this.vipCost = vipCost;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isLegacy() {
        return legacy;
    }

    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    public int getAdvancedLevel() {
        return advancedLevel;
    }

    public void setAdvancedLevel(int advancedLevel) {
        this.advancedLevel = advancedLevel;
    }

    public int getAdvPassportCost() {
        return advPassportCost;
    }

    public void setAdvPassportCost(int advPassportCost) {
        this.advPassportCost = advPassportCost;
    }

    public int getAdvUltraPassportCost() {
        return advUltraPassportCost;
    }

    public void setAdvUltraPassportCost(int advUltraPassportCost) {
        this.advUltraPassportCost = advUltraPassportCost;
    }

    public int getUnlockCard() {
        return unlockCard;
    }

    public void setUnlockCard(int unlockCard) {
        this.unlockCard = unlockCard;
    }
}
