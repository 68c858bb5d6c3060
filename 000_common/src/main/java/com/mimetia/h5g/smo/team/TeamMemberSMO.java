/*
 * Holds a team member's global id, level and weapon details: a weapon code and name plus two int
 * weapon levels, all set through setters.
 */
package com.mimetia.h5g.smo.team;

public class TeamMemberSMO {
    private long globalId;
    private int level;
    private String weaponCode;
    private String weaponName;
    /**
     * Two separate ints, weaponLevel and weaponUpgradeLevel; nothing here relates or bounds them,
     * and both read 0 when unset.
     */
    private int weaponLevel;
    private int weaponUpgradeLevel;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getWeaponCode() { return weaponCode; }
    public void setWeaponCode(String weaponCode) { this.weaponCode = weaponCode; }
    public String getWeaponName() { return weaponName; }
    public void setWeaponName(String weaponName) { this.weaponName = weaponName; }
    public int getWeaponLevel() { return weaponLevel; }
    public void setWeaponLevel(int weaponLevel) { this.weaponLevel = weaponLevel; }
    public int getWeaponUpgradeLevel() { return weaponUpgradeLevel; }
    public void setWeaponUpgradeLevel(int weaponUpgradeLevel) { this.weaponUpgradeLevel = weaponUpgradeLevel; }
}
