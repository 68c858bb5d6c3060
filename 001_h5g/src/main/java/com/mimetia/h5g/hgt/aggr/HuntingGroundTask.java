/*
 * Per-member state of hunting-ground tasks, held in two maps keyed by Integer, plus an update
 * time. It is built empty or from its DTO.
 */
package com.mimetia.h5g.hgt.aggr;

import com.mimetia.h5g.hgt.dto.HuntingGroundTaskDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's hunting-ground tasks: progress of the tasks under way, and the finished ones (false
 * until the reward is taken).
 */
public class HuntingGroundTask {

    private Long id;
    private Map<Integer, Integer> progress = new HashMap<>();
    private Map<Integer, Boolean> complete = new HashMap<>();
    private long updateTime;

    public HuntingGroundTask() {
    }

    /**
     * Takes the DTO's maps themselves rather than copies, so a change made through either object
     * shows in both. A null map in the DTO leaves the empty HashMap the field starts with, so
     * getProgress and getComplete do not return null after this constructor, until a setter stores
     * null.
     */
    public HuntingGroundTask(HuntingGroundTaskDTO dto) {
        this.id = dto.getId();
        if (dto.getProgress() != null) {
            this.progress = dto.getProgress();
        }
        if (dto.getComplete() != null) {
            this.complete = dto.getComplete();
        }
        this.updateTime = dto.getUpdateTime();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<Integer, Integer> getProgress() {
        return progress;
    }

    public void setProgress(Map<Integer, Integer> progress) {
        this.progress = progress;
    }

    public Map<Integer, Boolean> getComplete() {
        return complete;
    }

    public void setComplete(Map<Integer, Boolean> complete) {
        this.complete = complete;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
