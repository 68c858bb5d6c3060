/*
 * Holds one season-card level: its id, required score, a gift id and a reward list for each of the
 * normal, ad and vip tracks. The constructor from SeasonCardLevelInfoTemp copies id, score and the
 * three gift ids only. The normals, ads and vips lists start empty and are not built from the
 * temp's type, tid and amount strings here. The no-argument constructor leaves every field at its
 * default.
 */
package com.mimetia.h5g.returner.info;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

public class SeasonCardLevelInfo {

    private int id;
    
    /**
     * Copied from the sheet; nothing in this class compares it with a member's score.
     */
    private int score;
    
    private List<RewardVo> normals = new ArrayList<>();
    
    private List<RewardVo> ads = new ArrayList<>();
    
    private List<RewardVo> vips = new ArrayList<>();

    private int normalGiftId;
    
    private int adGiftId;
    
    private int vipGiftId;

    /**
     * Only scalar values are read from temp, so the three reward lists keep their empty initial
     * values.
     */
    public SeasonCardLevelInfo(SeasonCardLevelInfoTemp temp) {
        id = temp.getId();
        score = temp.getScore();
        normalGiftId = temp.getNormalGiftId();
        adGiftId = temp.getAdGiftId();
        vipGiftId = temp.getVipGiftId();
    }

    public SeasonCardLevelInfo() {
        super();
    }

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

    public List<RewardVo> getNormals() {
        return normals;
    }

    public void setNormals(List<RewardVo> normals) {
        this.normals = normals;
    }

    public List<RewardVo> getAds() {
        return ads;
    }

    public void setAds(List<RewardVo> ads) {
        this.ads = ads;
    }

    public List<RewardVo> getVips() {
        return vips;
    }

    public void setVips(List<RewardVo> vips) {
        this.vips = vips;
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
