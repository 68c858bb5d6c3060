/*
 * Describes a season's top prize for display: the season's name, icon and text, the king reward's
 * look and level, and the shop ids used to locate that reward. A list of score-threshold rewards
 * is attached as well. The three shop ids start at -1 rather than 0, so an unset id is told apart
 * from id 0. The threshold list starts empty rather than null.
 */
package com.mimetia.h5g.ladder.vo;

import java.util.ArrayList;
import java.util.List;

public class LeagueSeasonBigAwardVO {

    /**赛季id*/
    private int seasonId;

    /**赛季名称*/
    private String seasonName;

    /**赛季图*/
    private String seasonIcon;

    /**赛季描述*/
    private String seasonDes;

    /**赛季段位奖励名称*/
    private String kingAwardName;

    /**国王图标*/
    private String kingIcon;

    /**国王外形码*/
    private String kingCode;

    /**国王等级*/
    private int kingLevel;

    /**国王的商店大分类id*/
    private int kingShopCategory = -1;

    /**国王的商店小分类id*/
    private int kingShopKind = -1;

    /**国王奖励的上架id*/
    private int kingShopId = -1;

    /**赛季段位大师奖励分数线list*/
    private List<LeagueSeasonMasterAwardVO> leagueSeasonMasterAwards = new ArrayList<LeagueSeasonMasterAwardVO>();

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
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

    /**
     * Returns -1 until a category is assigned.
     */
    public int getKingShopCategory() {
        return kingShopCategory;
    }

    public void setKingShopCategory(int kingShopCategory) {
        this.kingShopCategory = kingShopCategory;
    }

    /**
     * Returns -1 until a kind is assigned.
     */
    public int getKingShopKind() {
        return kingShopKind;
    }

    public void setKingShopKind(int kingShopKind) {
        this.kingShopKind = kingShopKind;
    }

    /**
     * Returns -1 until a listing id is assigned.
     */
    public int getKingShopId() {
        return kingShopId;
    }

    public void setKingShopId(int kingShopId) {
        this.kingShopId = kingShopId;
    }

    /**
     * Returns the live list, so adding to it changes this object directly.
     */
    public List<LeagueSeasonMasterAwardVO> getLeagueSeasonMasterAwards() {
        return leagueSeasonMasterAwards;
    }

    /**
     * Replaces the initial empty list; passing null makes the getter return null.
     */
    public void setLeagueSeasonMasterAwards(List<LeagueSeasonMasterAwardVO> leagueSeasonMasterAwards) {
        this.leagueSeasonMasterAwards = leagueSeasonMasterAwards;
    }
}
