/*
 * Places one weapon for a member: long member and slot ids, int wid, type, chip slot count and gp,
 * plus its HTGWeaponDataSMO.
 */
package com.mimetia.h5g.smo.htg;

public class HTGWeaponSMO
{
    private long memberId;
    private long slotId;
    /**
     * wid is stored here and also on HTGWeaponDataSMO, and nothing keeps the two equal.
     */
    private int wid;
    private int type;
    /**
     * A separate int that is not derived from the size of the chip slot list inside data.
     */
    private int chipSlotsCount;
    private HTGWeaponDataSMO data;
    private int gp;

    public long getMemberId () { return memberId; }
    public void setMemberId (long memberId) { this.memberId = memberId; }

    public long getSlotId () { return slotId; }
    public void setSlotId (long slotId) { this.slotId = slotId; }

    public int getWid () { return wid; }
    public void setWid (int wid) { this.wid = wid; }

    public int getType () { return type; }
    public void setType (int type) { this.type = type; }

    public int getChipSlotsCount () { return chipSlotsCount; }
    public void setChipSlotsCount (int chipSlotsCount) { this.chipSlotsCount = chipSlotsCount; }

    public HTGWeaponDataSMO getData () { return data; }
    public void setData (HTGWeaponDataSMO data) { this.data = data; }

    public int getGp () { return gp; }
    public void setGp (int gp) { this.gp = gp; }
}
