/*
 * Storage form of GameDuration. The member id becomes the record id and the three longs are copied
 * field by field, so calling toEntity on a DTO built from an entity gives an equal but separate
 * GameDuration.
 */
package com.mimetia.h5g.gd.dto;

import com.mimetia.h5g.gd.aggr.GameDuration;

public class GameDurationDTO {

    private Long id;
    private long checkTime;
    private long duration;
    private long updateTime;

    public GameDurationDTO() {
    }

    /**
     * A null entity throws NullPointerException, and a null memberId stays null in id.
     */
    public GameDurationDTO(GameDuration entity) {
        this.id = entity.getMemberId();
        this.checkTime = entity.getCheckTime();
        this.duration = entity.getDuration();
        this.updateTime = entity.getUpdateTime();
    }

    /**
     * Builds a new entity on each call, so changing the result leaves this DTO untouched.
     */
    public GameDuration toEntity() {
        GameDuration entity = new GameDuration();
        entity.setMemberId(id);
        entity.setCheckTime(checkTime);
        entity.setDuration(duration);
        entity.setUpdateTime(updateTime);
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
