/*
 * Storage form of SeriesExchangeActivity: one constructor copies an entity's fields in, toEntity
 * builds a new entity back from them, and the no-argument constructor allows an empty instance.
 */
package com.mimetia.h5g.sea.dto;

import com.mimetia.h5g.sea.aggr.SeriesExchangeActivity;

public class SeriesExchangeActivityDTO {

    private String id;
    private Long memberId;
    private int seriesId;
    private String progress;
    /**
     * updateTime is not taken from the entity and toEntity drops it, so it exists only on this
     * side; it stays zero unless setUpdateTime is called.
     */
    private long updateTime;

    public SeriesExchangeActivityDTO() {
    }

    public SeriesExchangeActivityDTO(SeriesExchangeActivity entity) {
        this.id = entity.getId();
        this.memberId = entity.getMemberId();
        this.seriesId = entity.getSeriesId();
        this.progress = entity.getProgress();
    }

    public SeriesExchangeActivity toEntity() {
        return new SeriesExchangeActivity(id, memberId, seriesId, progress);
    }

    public String getId() {
        return id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getProgress() {
        return progress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
