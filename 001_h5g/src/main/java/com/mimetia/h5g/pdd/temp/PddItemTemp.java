/*
 * A mutable bean for one row of sheet3 of tpl_pdd.xlsx, filled through the StructSheet annotation.
 * Each row is a drawable item that belongs to a pool from sheet2 through poolId. Its type and parm
 * give a currency amount, and quality weights the draw. PddItemInfo copies every column.
 */
package com.mimetia.h5g.pdd.temp;

import org.struct.annotation.StructSheet;

/**
 * type: 1 gold, 2 yuanbao, 3 dia, 4 realGold (parm is the amount), 5 item only; quality is the
 * draw weight.
 */
@StructSheet(fileName = "tpl_pdd.xlsx", sheetName = "sheet3", startOrder = 2)
public class PddItemTemp {
    private int id;
    /**
     * Matches PddPoolTemp.id; an item whose pool id matches no pool row belongs to no pool.
     */
    private int poolId;
    /**
     * The same currency is coded one higher here than in PddPoolTemp.type: gold is 1 here and 0
     * there, and realGold is 4 here and 3 there. Type 5 has no counterpart on the pool side.
     */
    private int type;
    /**
     * Only types 1 to 4 read this as an amount; for type 5 the value carries no amount.
     */
    private int parm;
    private int itemType;
    private int itemId;
    private int itemAmount;
    /**
     * Relative weight within the item's pool. A larger value makes the item more likely only in
     * comparison with the other rows of the same pool.
     */
    private int quality;
    /**
     * PoolItemTemp has a location column of the same name.
     */
    private int location;
    private int aniType;
    private String aniParm;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParm() {
        return parm;
    }

    public void setParm(int parm) {
        this.parm = parm;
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

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getAniType() {
        return aniType;
    }

    public void setAniType(int aniType) {
        this.aniType = aniType;
    }

    public String getAniParm() {
        return aniParm;
    }

    public void setAniParm(String aniParm) {
        this.aniParm = aniParm;
    }
}
