/*
 * Carries a LevelReward's four fields plus an update time, converting to the entity through
 * toEntity and back through the entity constructor.
 */
package com.mimetia.h5g.lrr.dto;

import com.mimetia.h5g.lrr.aggr.LevelReward;

public class LevelRewardDTO {

    private Long id;
    private String progress;
    private double amount;
    private int lv;
    /**
     * Has no counterpart in LevelReward, so building from an entity leaves it 0 and toEntity drops
     * it.
     */
    private long updateTime;

    public LevelRewardDTO() {
    }

    public LevelRewardDTO(LevelReward entity) {
        // Copies id, progress, amount and lv by value; the progress string is shared, which is
        // harmless since Java strings cannot change.
        this.id = entity.getId();
        this.progress = entity.getProgress();
        this.amount = entity.getAmount();
        this.lv = entity.getLv();
    }

    public LevelReward toEntity() {
        // Delegates to LevelReward's DTO constructor, so a round trip keeps every field except
        // updateTime.
        return new LevelReward(this);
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
