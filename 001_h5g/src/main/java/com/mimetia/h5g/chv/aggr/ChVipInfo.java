/*
 * Holds one task of the VIP activity: its task id, a value, reward description strings, display
 * text, start and end times, and a list of RewardItemInfo entries.
 */
package com.mimetia.h5g.chv.aggr;

import com.mimetia.h5g.condition.aggr.info.RewardItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ChVipInfo {
    private  int taskId;
    private int value;
    private String rewardTypes;//奖励类型list
    private String rewardTids;//对应类型为道具id
    private String rewardNums;//对应道具数量
    private String rewardCounts; //对应的奖励能领取次数
    /**
     * text and rewardItemInfos are public, so callers can read or replace them directly as well as
     * through the accessors.
     */
    public String text;
    /**
     * Start and end times are stored exactly as given; nothing here relates one to the other.
     */
    private long taskStartTime;
    private long taskEndTime;
    /**
     * Starts as an empty list, so getRewardItemInfos returns a non-null list until
     * setRewardItemInfos stores something else.
     */
    public List<RewardItemInfo> rewardItemInfos = new ArrayList<>();

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getRewardTypes() {
        return rewardTypes;
    }

    public void setRewardTypes(String rewardTypes) {
        this.rewardTypes = rewardTypes;
    }

    public String getRewardTids() {
        return rewardTids;
    }

    public void setRewardTids(String rewardTids) {
        this.rewardTids = rewardTids;
    }

    public String getRewardNums() {
        return rewardNums;
    }

    public void setRewardNums(String rewardNums) {
        this.rewardNums = rewardNums;
    }

    public String getRewardCounts() {
        return rewardCounts;
    }

    public void setRewardCounts(String rewardCounts) {
        this.rewardCounts = rewardCounts;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public List<RewardItemInfo> getRewardItemInfos() {
        return rewardItemInfos;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * object.
     */
    public void setRewardItemInfos(List<RewardItemInfo> rewardItemInfos) {
        this.rewardItemInfos = rewardItemInfos;
    }
}
