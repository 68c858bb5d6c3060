/*
 * Holds a member's level-reward record, which converts to and from LevelRewardDTO.
 */
package com.mimetia.h5g.lrr.aggr;

import com.mimetia.h5g.lrr.dto.LevelRewardDTO;

/**
 * A member's level-reward record: recharge amount so far, level, and the levels already taken,
 * comma-joined in progress.
 */
public class LevelReward {

    private Long id;
    private String progress;
    /**
     * A double, so sums of recharge amounts can carry binary rounding error.
     */
    private double amount;
    private int lv;

    public LevelReward() {
    }

    public LevelReward(Long id, String progress, double amount, int lv) {
        this.id = id;
        this.progress = progress;
        this.amount = amount;
        this.lv = lv;
    }

    /**
     * Copies four fields from the DTO; the DTO's updateTime has no field here and is dropped, and
     * a null dto throws NullPointerException.
     */
    public LevelReward(LevelRewardDTO dto) {
        this(dto.getId(), dto.getProgress(), dto.getAmount(), dto.getLv());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }
}
