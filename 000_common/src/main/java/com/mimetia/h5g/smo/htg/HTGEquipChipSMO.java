/*
 * Carries string ids for a chip to equip and a chip to unload, a weapon name, a long weapon
 * storage id and a long update time. It has plain accessors and no checks between fields.
 */
package com.mimetia.h5g.smo.htg;

public class HTGEquipChipSMO
{
    private String equipChipId;
    private String equipChipWeaponName;
    private long equipWeaponStorageId;
    /**
     * Stored as a raw long with no unit or conversion applied here; it reads as 0 until set.
     */
    private long updateTime;
    /**
     * Independent of equipChipId; both may be set on the same object.
     */
    private String unloadChipId;

    public String getEquipChipId () { return equipChipId; }
    public void setEquipChipId (String equipChipId) { this.equipChipId = equipChipId; }

    public String getEquipChipWeaponName () { return equipChipWeaponName; }
    public void setEquipChipWeaponName (String equipChipWeaponName) { this.equipChipWeaponName = equipChipWeaponName; }

    public long getEquipWeaponStorageId () { return equipWeaponStorageId; }
    public void setEquipWeaponStorageId (long equipWeaponStorageId) { this.equipWeaponStorageId = equipWeaponStorageId; }

    public long getUpdateTime () { return updateTime; }
    public void setUpdateTime (long updateTime) { this.updateTime = updateTime; }

    public String getUnloadChipId () { return unloadChipId; }
    public void setUnloadChipId (String unloadChipId) { this.unloadChipId = unloadChipId; }
}
