/*
 * Describes one member by global id and level, along with a weapon code, name, level and upgrade
 * level, a skin string, a double abrasion, an untyped htgMember object and a list of friend global
 * ids. Every field is set and read through a plain accessor, with no validation and no derived
 * values.
 */
package com.mimetia.h5g.smo.friend;

import java.util.List;

public class FriendMemberSMO
{
    private long globalId;
    private int level;
    private String weaponCode;
    private String weaponName;
    private int weaponLevel;
    private int weaponUpgradeLevel;
    private String skin;
    private double abrasion;
    /**
     * Declared as Object, so any value can be stored here, the compiler checks nothing, and
     * callers have to cast the value when they read it.
     */
    private Object htgMember;
    /**
     * Stored by reference and null until it is set.
     */
    private List<Long> friendGlobalIds;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public int getLevel () { return level; }
    public void setLevel (int level) { this.level = level; }

    public String getWeaponCode () { return weaponCode; }
    public void setWeaponCode (String weaponCode) { this.weaponCode = weaponCode; }

    public String getWeaponName () { return weaponName; }
    public void setWeaponName (String weaponName) { this.weaponName = weaponName; }

    public int getWeaponLevel () { return weaponLevel; }
    public void setWeaponLevel (int weaponLevel) { this.weaponLevel = weaponLevel; }

    public int getWeaponUpgradeLevel () { return weaponUpgradeLevel; }
    public void setWeaponUpgradeLevel (int weaponUpgradeLevel) { this.weaponUpgradeLevel = weaponUpgradeLevel; }

    public String getSkin () { return skin; }
    public void setSkin (String skin) { this.skin = skin; }

    public double getAbrasion () { return abrasion; }
    public void setAbrasion (double abrasion) { this.abrasion = abrasion; }

    public Object getHtgMember () { return htgMember; }
    public void setHtgMember (Object htgMember) { this.htgMember = htgMember; }

    public List<Long> getFriendGlobalIds () { return friendGlobalIds; }
    public void setFriendGlobalIds (List<Long> friendGlobalIds) { this.friendGlobalIds = friendGlobalIds; }
}
