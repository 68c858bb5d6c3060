/*
 * Mutable Mongo document form of the treasure box. The constructor that takes an aggregate copies
 * id, takeCount, takeTime and safeMode for writing, and toEntity turns a loaded document back into
 * the aggregate. updateTime is not copied from the aggregate; the DAO sets it on each write.
 */
package com.mimetia.h5g.stb.dto;

import com.mimetia.h5g.stb.aggr.SummerTreasureBox;

public class SummerTreasureBoxDTO {
    /**
     * Because this field is named id, Spring Data maps it to the document's _id key, which the
     * DAO's queries filter on.
     */
    private Long id;
    private int takeCount;
    private long takeTime;
    private boolean safeMode;
    private long updateTime;

    public SummerTreasureBoxDTO() {
    }

    public SummerTreasureBoxDTO(SummerTreasureBox summerTreasureBox) {
        this.id = summerTreasureBox.getId();
        this.takeCount = summerTreasureBox.getTakeCount();
        this.takeTime = summerTreasureBox.getTakeTime();
        this.safeMode = summerTreasureBox.isSafeMode();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTakeCount() {
        return takeCount;
    }

    public void setTakeCount(int takeCount) {
        this.takeCount = takeCount;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public boolean isSafeMode() {
        return safeMode;
    }

    public void setSafeMode(boolean safeMode) {
        this.safeMode = safeMode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public SummerTreasureBox toEntity(){
        return new SummerTreasureBox(this);
    }
}
