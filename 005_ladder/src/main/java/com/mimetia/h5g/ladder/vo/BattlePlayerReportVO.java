/*
 * Builds the per-player battle summary shown in a match report by copying fields from a
 * PPBBattlePlayerReport. The constructor also computes two values of its own: it raises a zero
 * level to 1, and it marks the row as the viewer's own by comparing global ids. Rank is the one
 * field the constructor does not copy, so it stays 0 until setRank is called. The setters then
 * allow any field to be adjusted afterwards.
 */
package com.mimetia.h5g.ladder.vo;

import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;

/**
 * 战局玩家信息vo
 */
public class BattlePlayerReportVO {

    /**头像*/
    private String avatar;

    /**昵称*/
    private String nickName;

    /**
     * The player's level, never below 1 right after construction when the source reported 0.
     */
    private int level;

    /**当前使用的武器*/
    private String weaponCode;

    /**皮肤ID*/
    private String skinId;

    /**磨损值*/
    private double skinAbrasion;

    /** 枪等级*/
    private int weaponLevel;

    /**对战等级*/
    private int battleAce;

    /** 击杀数 */
    private int killCount;

    /**死亡数*/
    private int beKilledCount;

    /**助攻数*/
    private int assistsNum;

    /**mvp*/
    private boolean mvp;

    /**杀死国王*/
    private boolean kdKing;

    /**是我么*/
    private boolean me;

    /**排名*/
    private int rank;

    /**存活数量*/
    private int aliveNumber;

    /**生化复仇*/
    private boolean bioAce;

    /**最佳生存*/
    private boolean maxLive;

    /**最佳传播*/
    private boolean maxInfection;

    /**最佳一刀*/
    private int knifeBioKill;

    /**
     * Copies the report's fields one for one, except level and me, which it derives. globalIdForMe
     * is the global id of the player viewing the report. Only the matching row gets me set to
     * true; every other row keeps the default false. A null playerReport throws on the first
     * getter call.
     */
    public BattlePlayerReportVO(PPBBattlePlayerReport playerReport, long globalIdForMe) {
        this.avatar = playerReport.getAvatar();
        this.nickName = playerReport.getNickName();
        this.level = playerReport.getLevel();
        // A source level of 0 is shown as level 1, so the displayed level never starts at zero.
        if (this.level == 0) {
            this.level = 1;
        }
        this.weaponCode = playerReport.getWeaponCode();
        this.skinId = playerReport.getSkinId();
        this.skinAbrasion = playerReport.getSkinAbrasion();
        this.weaponLevel = playerReport.getWeaponLevel();
        this.battleAce = playerReport.getBattleAce();
        this.killCount = playerReport.getKillCount();
        this.beKilledCount = playerReport.getBeKilledCount();
        this.assistsNum = playerReport.getAssistsNum();
        this.mvp = playerReport.isMvp();
        this.kdKing = playerReport.isKdKing();
        // When the ids differ, me keeps its default false; a report with global id 42, for
        // example, is marked as self only when globalIdForMe is also 42.
        if (globalIdForMe == playerReport.getGlobalId()) {
            this.me = true;
        }

        // The infection-mode fields are copied as reported, and rank is left at 0 here.
        this.aliveNumber = playerReport.getAliveNumber();
        this.bioAce = playerReport.isBioAce();
        this.maxLive = playerReport.isMaxLive();
        this.maxInfection = playerReport.isMaxInfection();
        this.knifeBioKill = playerReport.getKnifeBioKill();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getWeaponCode() {
        return weaponCode;
    }

    public void setWeaponCode(String weaponCode) {
        this.weaponCode = weaponCode;
    }

    public String getSkinId() {
        return skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public double getSkinAbrasion() {
        return skinAbrasion;
    }

    public void setSkinAbrasion(double skinAbrasion) {
        this.skinAbrasion = skinAbrasion;
    }

    public int getWeaponLevel() {
        return weaponLevel;
    }

    public void setWeaponLevel(int weaponLevel) {
        this.weaponLevel = weaponLevel;
    }

    public int getBattleAce() {
        return battleAce;
    }

    public void setBattleAce(int battleAce) {
        this.battleAce = battleAce;
    }

    public int getKillCount() {
        return killCount;
    }

    public void setKillCount(int killCount) {
        this.killCount = killCount;
    }

    public int getBeKilledCount() {
        return beKilledCount;
    }

    public void setBeKilledCount(int beKilledCount) {
        this.beKilledCount = beKilledCount;
    }

    public int getAssistsNum() {
        return assistsNum;
    }

    public void setAssistsNum(int assistsNum) {
        this.assistsNum = assistsNum;
    }

    public boolean isMvp() {
        return mvp;
    }

    public void setMvp(boolean mvp) {
        this.mvp = mvp;
    }

    public boolean isKdKing() {
        return kdKing;
    }

    public void setKdKing(boolean kdKing) {
        this.kdKing = kdKing;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    /**
     * Rank is filled in only through this setter; the constructor never sets it.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getAliveNumber() {
        return aliveNumber;
    }

    public void setAliveNumber(int aliveNumber) {
        this.aliveNumber = aliveNumber;
    }

    public boolean isBioAce() {
        return bioAce;
    }

    public void setBioAce(boolean bioAce) {
        this.bioAce = bioAce;
    }

    public boolean isMaxLive() {
        return maxLive;
    }

    public void setMaxLive(boolean maxLive) {
        this.maxLive = maxLive;
    }

    public boolean isMaxInfection() {
        return maxInfection;
    }

    public void setMaxInfection(boolean maxInfection) {
        this.maxInfection = maxInfection;
    }

    public int getKnifeBioKill() {
        return knifeBioKill;
    }

    public void setKnifeBioKill(int knifeBioKill) {
        this.knifeBioKill = knifeBioKill;
    }
}
