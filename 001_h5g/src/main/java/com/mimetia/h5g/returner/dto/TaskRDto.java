/*
 * Holds one member's mutable progress record for a returner task group. The identity fields are
 * fixed at construction, and lastTime is the only field with a setter. The five per-task maps are
 * created empty and returned by reference, so callers update them in place rather than replacing
 * them.
 */
package com.mimetia.h5g.returner.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's progress in one returner task group, id memberId@groupId; the maps are keyed by task
 * id. lastTime is the yyyyMMdd of the last reset check.
 */
public class TaskRDto {

    private String id;

    private long memberId;

    private int groupId;

    private long createTime;

    private int lastTime;

    /**
     * Each map starts empty rather than null, so a fresh record can be read and written at once; a
     * task with no entry gives null from get, not 0.
     */
    private Map<Integer, Integer> values = new HashMap<>();

    private Map<Integer, Integer> loops = new HashMap<>();

    private Map<Integer, Integer> status = new HashMap<>();

    private Map<Integer, Integer> lastTimes = new HashMap<>();

    private Map<Integer, Long> lastLongTimes = new HashMap<>();

    public TaskRDto() {
    }

    /**
     * Leaves all five maps empty; the id is stored as given and is not built here from memberId
     * and groupId.
     */
    public TaskRDto(String id, long memberId, int groupId, long createTime, int lastTime) {
        this.id = id;
        this.memberId = memberId;
        this.groupId = groupId;
        this.createTime = createTime;
        this.lastTime = lastTime;
    }

    public String getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public Map<Integer, Integer> getValues() {
        return values;
    }

    public Map<Integer, Integer> getLoops() {
        return loops;
    }

    public Map<Integer, Integer> getStatus() {
        return status;
    }

    public Map<Integer, Integer> getLastTimes() {
        return lastTimes;
    }

    public Map<Integer, Long> getLastLongTimes() {
        return lastLongTimes;
    }
}
