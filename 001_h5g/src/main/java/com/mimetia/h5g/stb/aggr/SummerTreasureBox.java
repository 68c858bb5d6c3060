/*
 * Plain mutable holder for one member's box record: id, stored charge count, timer start time and
 * safe mode flag, with a getter and setter for each.
 */
package com.mimetia.h5g.stb.aggr;

import com.mimetia.h5g.stb.dto.SummerTreasureBoxDTO;

public class SummerTreasureBox {

    private Long id;

    private int takeCount;

    private long takeTime;

    private boolean safeMode;

    public SummerTreasureBox() {
    }

    /**
     * Copies every field from the DTO one to one; a null dto throws NullPointerException.
     */
    public SummerTreasureBox(SummerTreasureBoxDTO dto) {
        this.id = dto.getId();
        this.takeCount = dto.getTakeCount();
        this.takeTime = dto.getTakeTime();
        this.safeMode = dto.isSafeMode();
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
}
