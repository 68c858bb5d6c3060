/*
 * A mutable bean for one row of sheet4 of tpl_pdd.xlsx, filled through the StructSheet annotation.
 * Each row is a reward shown for the pool named by poolId, and PoolItemInfo copies every column
 * except poolId.
 */
package com.mimetia.h5g.pdd.temp;

import org.struct.annotation.StructSheet;

/**
 * The rewards a pool shows to the player.
 */
@StructSheet(fileName = "tpl_pdd.xlsx", sheetName = "sheet4", startOrder = 2)
public class PoolItemTemp {
    private int id;
    /**
     * The only link from a shown reward to its pool. PoolItemInfo drops it, so rows must be
     * grouped by this value before each is added to a PddPoolInfo pool list.
     */
    private int poolId;
    /**
     * PddItemTemp has a location column of the same name.
     */
    private int location;
    private int itemType;
    private int itemId;
    private int itemAmount;
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
