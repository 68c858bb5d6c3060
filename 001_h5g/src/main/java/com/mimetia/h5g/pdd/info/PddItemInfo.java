/*
 * Read-only copy of one PddItemTemp row. Every column is copied at construction, so later setter
 * calls on the template object do not reach this instance.
 */
package com.mimetia.h5g.pdd.info;

import com.mimetia.h5g.pdd.temp.PddItemTemp;

public class PddItemInfo {
    private int id;
    /**
     * Refers to the id of the PddPoolInfo that draws this item.
     */
    private int poolId;
    private int type;
    private int parm;
    private int itemType;
    private int itemId;
    private int itemAmount;
    /**
     * Draw weight. For example, two items in one pool with quality 1 and 3 are drawn 1 time in 4
     * and 3 times in 4.
     */
    private int quality;
    private int location;
    private int aniType;
    private String aniParm;

    /**
     * temp must be non-null, or the first getter call throws NullPointerException.
     */
    public PddItemInfo(PddItemTemp temp) {
        this.id = temp.getId();
        this.poolId = temp.getPoolId();
        this.type = temp.getType();
        this.parm = temp.getParm();
        this.itemType = temp.getItemType();
        this.itemId = temp.getItemId();
        this.itemAmount = temp.getItemAmount();
        this.quality = temp.getQuality();
        this.location = temp.getLocation();
        this.aniType = temp.getAniType();
        this.aniParm = temp.getAniParm();
    }

    public int getId() {
        return id;
    }

    public int getPoolId() {
        return poolId;
    }

    public int getType() {
        return type;
    }

    public int getParm() {
        return parm;
    }

    public int getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public int getQuality() {
        return quality;
    }

    public int getLocation() {
        return location;
    }

    public int getAniType() {
        return aniType;
    }

    public String getAniParm() {
        return aniParm;
    }
}
