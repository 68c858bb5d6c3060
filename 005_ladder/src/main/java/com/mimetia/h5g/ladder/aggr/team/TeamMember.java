/*
 * Describes one player's entry in a custom team: identity, profile, equipped weapon and armour,
 * and rank display values. It is a mutable bean with two constructors: the no-argument one leaves
 * every field at its default, and the two-argument one sets only globalId and memberId. All other
 * data is filled through the setters. getId and getGlobalId both read the same field, so the
 * member's key is globalId whichever getter a caller uses.
 */
package com.mimetia.h5g.ladder.aggr.team;

/**
 * A member of a custom team, identified by his globalId (getId).
 */
public class TeamMember {

    /**
     * Primitive, so it is never null; 0 until set, and the only value getId returns.
     */
    private long globalId;
    /**
     * Boxed, so it can be null, e.g. when the two-argument constructor is passed null; unboxing it
     * without a check throws NullPointerException.
     */
    private Long memberId;
    private boolean sce;
    private String nickName;
    private String avatar;
    private int level;
    private int weaponType;
    private String weaponCode;
    private String weaponName;
    private int weaponLevel;
    private int weaponUpgradeLevel;
    private String skin;
    /**
     * A double with no range enforced here.
     */
    private double abrasion;
    private boolean armorHead;
    private boolean armorBody;
    private int rankScore;
    /**
     * rankLv and rankLevel are separate fields set independently; nothing here keeps them equal or
     * derives one from the other.
     */
    private int rankLv;
    private int rankLevel;
    /**
     * rankName and rankIcon are stored as given and are not derived from rankScore or the rank
     * levels.
     */
    private String rankName;
    private int rankStarsNumber;
    private int rankIcon;
    private int promotion;
    private String wingCode;

    /**
     * Leaves globalId at 0, memberId null, every boolean false and every String null until the
     * setters run.
     */
    public TeamMember() {
    }

    /**
     * Sets only the two identity fields; a member built this way has no nickname, weapon or rank
     * data until those are set.
     */
    public TeamMember(long globalId, Long memberId) {
        this.globalId = globalId;
        this.memberId = memberId;
    }

    /**
     * Returns globalId, the same value as getGlobalId, so code reading properties through getters
     * sees both id and globalId with one value.
     */
    public long getId() {
        return globalId;
    }

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public boolean isSce() {
        return sce;
    }

    public void setSce(boolean sce) {
        this.sce = sce;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWeaponType() {
        return weaponType;
    }

    public void setWeaponType(int weaponType) {
        this.weaponType = weaponType;
    }

    public String getWeaponCode() {
        return weaponCode;
    }

    public void setWeaponCode(String weaponCode) {
        this.weaponCode = weaponCode;
    }

    public String getWeaponName() {
        return weaponName;
    }

    public void setWeaponName(String weaponName) {
        this.weaponName = weaponName;
    }

    public int getWeaponLevel() {
        return weaponLevel;
    }

    public void setWeaponLevel(int weaponLevel) {
        this.weaponLevel = weaponLevel;
    }

    public int getWeaponUpgradeLevel() {
        return weaponUpgradeLevel;
    }

    public void setWeaponUpgradeLevel(int weaponUpgradeLevel) {
        this.weaponUpgradeLevel = weaponUpgradeLevel;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public double getAbrasion() {
        return abrasion;
    }

    public void setAbrasion(double abrasion) {
        this.abrasion = abrasion;
    }

    public boolean isArmorHead() {
        return armorHead;
    }

    public void setArmorHead(boolean armorHead) {
        this.armorHead = armorHead;
    }

    public boolean isArmorBody() {
        return armorBody;
    }

    public void setArmorBody(boolean armorBody) {
        this.armorBody = armorBody;
    }

    public int getRankScore() {
        return rankScore;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    public int getRankLv() {
        return rankLv;
    }

    public void setRankLv(int rankLv) {
        this.rankLv = rankLv;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(int rankLevel) {
        this.rankLevel = rankLevel;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getRankStarsNumber() {
        return rankStarsNumber;
    }

    public void setRankStarsNumber(int rankStarsNumber) {
        this.rankStarsNumber = rankStarsNumber;
    }

    public int getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(int rankIcon) {
        this.rankIcon = rankIcon;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getWingCode() {
        return wingCode;
    }

    public void setWingCode(String wingCode) {
        this.wingCode = wingCode;
    }
}
