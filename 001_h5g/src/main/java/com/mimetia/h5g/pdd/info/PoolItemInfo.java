/*
 * Read-only copy of one PoolItemTemp row, the reward a pool shows. poolId is dropped, so the rows
 * must be grouped by pool before they are built.
 */
package com.mimetia.h5g.pdd.info;

import com.mimetia.h5g.pdd.temp.PoolItemTemp;

public class PoolItemInfo {
    private int id;
    private int location;
    private int itemType;
    private int itemId;
    private int itemAmount;
    private String pic;

    /**
     * temp must be non-null; each column is copied once, so later changes to temp are not seen
     * here.
     */
    public PoolItemInfo(PoolItemTemp temp) {
        this.id = temp.getId();
        this.location = temp.getLocation();
        this.itemType = temp.getItemType();
        this.itemId = temp.getItemId();
        this.itemAmount = temp.getItemAmount();
        this.pic = temp.getPic();
    }

    public int getId() {
        return id;
    }

    public int getLocation() {
        return location;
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

    public String getPic() {
        return pic;
    }
}
