/*
 * Holds one member's live state for one box slot: the slot's position id, the remaining open
 * cooldown and the remaining acceleration count. The full constructor of CDBoxMbrData creates
 * three of these, for slots 1 to 3.
 */
package com.mimetia.h5g.cdbox.aggr;

/**
 * 盒子数据
 * 
 */
public class BoxData {
    private int boxId;     //盒子位置id
    /**
     * A long, while the template's configured open time for a box is an int.
     */
    private long time;     //剩余开宝箱cd时间
    private int accel;     //剩余加速次数
    
    public BoxData(int boxId, long time, int accel)
    {
        this.boxId = boxId;
        this.time = time;
        this.accel = accel;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAccel() {
        return accel;
    }

    public void setAccel(int accel) {
        this.accel = accel;
    }
}
