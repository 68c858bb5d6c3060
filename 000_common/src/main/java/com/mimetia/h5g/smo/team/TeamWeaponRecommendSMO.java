/*
 * Holds one weapon recommendation: global and member ids as primitive longs, a game type string,
 * an int weapon type, and the weapon's code, name, level and upgrade level.
 */
package com.mimetia.h5g.smo.team;

public class TeamWeaponRecommendSMO {
    private long globalId;
    private long memberId;
    private String gameType;
    /**
     * An int type, while gameType is a String; neither is checked here, and an unset weaponType
     * reads 0.
     */
    private int weaponType;
    private String weaponCode;
    private String weaponName;
    /**
     * Same name and type as the level pair in TeamMemberSMO, but the classes share no common type,
     * so no cast converts between them.
     */
    private int weaponLevel;
    private int weaponUpgradeLevel;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public String getGameType() { return gameType; }
    public void setGameType(String gameType) { this.gameType = gameType; }
    public int getWeaponType() { return weaponType; }
    public void setWeaponType(int weaponType) { this.weaponType = weaponType; }
    public String getWeaponCode() { return weaponCode; }
    public void setWeaponCode(String weaponCode) { this.weaponCode = weaponCode; }
    public String getWeaponName() { return weaponName; }
    public void setWeaponName(String weaponName) { this.weaponName = weaponName; }
    public int getWeaponLevel() { return weaponLevel; }
    public void setWeaponLevel(int weaponLevel) { this.weaponLevel = weaponLevel; }
    public int getWeaponUpgradeLevel() { return weaponUpgradeLevel; }
    public void setWeaponUpgradeLevel(int weaponUpgradeLevel) { this.weaponUpgradeLevel = weaponUpgradeLevel; }
}
