/*
 * Holds one weapon record keyed by a primitive global id: an incentive order id, an action type, a
 * weapon code and name, a numeric weapon type, a special flag, and room and game type strings.
 * Each field is read and written through a plain getter and setter pair. Nothing is validated or
 * derived from another field.
 */
package com.mimetia.h5g.smo.athletic.ppb;

public class WeaponRecommendSMO
{
    private String incentiveOrderId;
    /**
     * A primitive long, so an unset value reads as 0 rather than null, and a real id of 0 looks
     * the same as one never set.
     */
    private long globalId;
    private String actionType;
    private String weaponCode;
    private String weaponName;
    /**
     * Unlike the other descriptors, the weapon type is an int, and it reads 0 when never set.
     */
    private int weaponType;
    private boolean special;
    private String roomType;
    private String gameType;

    public String getIncentiveOrderId () { return incentiveOrderId; }
    public void setIncentiveOrderId (String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getActionType () { return actionType; }
    public void setActionType (String actionType) { this.actionType = actionType; }

    public String getWeaponCode () { return weaponCode; }
    public void setWeaponCode (String weaponCode) { this.weaponCode = weaponCode; }

    public String getWeaponName () { return weaponName; }
    public void setWeaponName (String weaponName) { this.weaponName = weaponName; }

    public int getWeaponType () { return weaponType; }
    public void setWeaponType (int weaponType) { this.weaponType = weaponType; }

    public boolean isSpecial () { return special; }
    public void setSpecial (boolean special) { this.special = special; }

    public String getRoomType () { return roomType; }
    public void setRoomType (String roomType) { this.roomType = roomType; }

    public String getGameType () { return gameType; }
    public void setGameType (String gameType) { this.gameType = gameType; }
}
