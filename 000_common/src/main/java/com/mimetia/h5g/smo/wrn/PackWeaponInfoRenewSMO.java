/*
 * Mutable carrier pairing a globalId with an action type, an order id, a weapon id and code, and a
 * long time value. It has no constructor arguments or checks, so each field must be set
 * explicitly; unset ones read as null or zero.
 */
package com.mimetia.h5g.smo.wrn;

public class PackWeaponInfoRenewSMO {
    private long globalId;
    private String actionType;
    private String orderId;
    /**
     * weaponId is an int and weaponCode a String; the class keeps them independently and never
     * checks that they match.
     */
    private int weaponId;
    private String weaponCode;
    private long time;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public int getWeaponId() { return weaponId; }
    public void setWeaponId(int weaponId) { this.weaponId = weaponId; }
    public String getWeaponCode() { return weaponCode; }
    public void setWeaponCode(String weaponCode) { this.weaponCode = weaponCode; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
