/*
 * Binds this class to Sheet2 of the same tpl_returner.xlsx workbook whose Sheet1 feeds
 * ReturnerInfoTemp. It holds one season-card level. Each of the normal, ad and vip tracks has
 * three text columns (types, tids and amounts) and an int gift id. SeasonCardLevelInfo's
 * constructor copies id, score and the gift ids and does not read the text columns.
 */
package com.mimetia.h5g.returner.info;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_returner.xlsx", sheetName = "Sheet2", startOrder = 2)
public class SeasonCardLevelInfoTemp {
    
    /**
     * Copied to SeasonCardLevelInfo.id.
     */
    private int id;
    
    /**
     * Copied unchanged into SeasonCardLevelInfo.score.
     */
    private int score;
    
    /**
     * Kept as raw text; nothing here turns it into the RewardVo list that SeasonCardLevelInfo
     * holds for the normal track.
     */
    private String normalTypes;
    
    private String normalTids;
    
    private String normalAmounts;
    
    /**
     * Ad-track counterpart of the three normal columns, in the same raw-text form.
     */
    private String adTypes;
    
    private String adTids;
    
    private String adAmounts;
    
    /**
     * Vip-track counterpart of the three normal columns, in the same raw-text form.
     */
    private String vipTypes;
    
    private String vipTids;
    
    private String vipAmounts;
    
    /**
     * Copied to SeasonCardLevelInfo.normalGiftId, as adGiftId and vipGiftId are copied to their
     * fields.
     */
    private int normalGiftId;
    
    private int adGiftId;
    
    private int vipGiftId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getNormalTypes() {
        return normalTypes;
    }

    public void setNormalTypes(String normalTypes) {
        this.normalTypes = normalTypes;
    }

    public String getNormalTids() {
        return normalTids;
    }

    public void setNormalTids(String normalTids) {
        this.normalTids = normalTids;
    }

    public String getNormalAmounts() {
        return normalAmounts;
    }

    public void setNormalAmounts(String normalAmounts) {
        this.normalAmounts = normalAmounts;
    }

    public String getAdTypes() {
        return adTypes;
    }

    public void setAdTypes(String adTypes) {
        this.adTypes = adTypes;
    }

    public String getAdTids() {
        return adTids;
    }

    public void setAdTids(String adTids) {
        this.adTids = adTids;
    }

    public String getAdAmounts() {
        return adAmounts;
    }

    public void setAdAmounts(String adAmounts) {
        this.adAmounts = adAmounts;
    }

    public String getVipTypes() {
        return vipTypes;
    }

    public void setVipTypes(String vipTypes) {
        this.vipTypes = vipTypes;
    }

    public String getVipTids() {
        return vipTids;
    }

    public void setVipTids(String vipTids) {
        this.vipTids = vipTids;
    }

    public String getVipAmounts() {
        return vipAmounts;
    }

    public void setVipAmounts(String vipAmounts) {
        this.vipAmounts = vipAmounts;
    }

    public int getNormalGiftId() {
        return normalGiftId;
    }

    public void setNormalGiftId(int normalGiftId) {
        this.normalGiftId = normalGiftId;
    }

    public int getAdGiftId() {
        return adGiftId;
    }

    public void setAdGiftId(int adGiftId) {
        this.adGiftId = adGiftId;
    }

    public int getVipGiftId() {
        return vipGiftId;
    }

    public void setVipGiftId(int vipGiftId) {
        this.vipGiftId = vipGiftId;
    }
}
