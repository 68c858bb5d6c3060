/*
 * Describes one task of a condition activity: its type, maxValue, maxLoop, its own time window,
 * text and jump parameters, the rewards and task items it lists, and three private ints
 * (dailyRefresh, preTaskId, subActivities) reached through accessors.
 */
package com.mimetia.h5g.condition.aggr.info;

import java.util.ArrayList;
import java.util.List;

public class TaskInfo {
    public int taskId;
    /**
     * ConditionTaskType documents taskType codes from 8 upward, for example 8 for PVP and 20 for
     * MALL_SELL.
     */
    public int taskType;
    public int maxValue;
    public int maxLoop;
    public long taskStartTime;
    public long taskEndTime;
    public String text;
    public String jumpParams;
    /**
     * ConditionActi sizes each member's rewardCount by this list. The order of rewards here
     * therefore fixes the positions of the member's claim counts, and reordering the list shifts
     * which count belongs to which reward.
     */
    public List<RewardItemInfo> rewardItemInfos = new ArrayList<>();
    public List<TaskItemInfo> taskItemInfos = new ArrayList<>();
    private int dailyRefresh;
    private int preTaskId;
    private int subActivities;

    public int getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMaxLoop() {
        return maxLoop;
    }

    public List<RewardItemInfo> getRewardItemInfos() {
        return rewardItemInfos;
    }

    public List<TaskItemInfo> getTaskItemInfos() {
        return taskItemInfos;
    }

    public int getDailyRefresh() {
        return dailyRefresh;
    }

    public void setDailyRefresh(int dailyRefresh) {
        this.dailyRefresh = dailyRefresh;
    }

    public int getPreTaskId() {
        return preTaskId;
    }

    public void setPreTaskId(int preTaskId) {
        this.preTaskId = preTaskId;
    }

    public int getSubActivities() {
        return subActivities;
    }

    public void setSubActivities(int subActivities) {
        this.subActivities = subActivities;
    }
}
