/*
 * Runtime form of a returner task built from a TaskRInfoTemp. The constructor copies the scalar
 * columns. The start and end times and the task item are filled afterwards through setters, and
 * rewards are added to the returned list. TaskRVo then takes perValue, maxLoop, the reward list
 * and the task item from this object, the last two by reference.
 */
package com.mimetia.h5g.returner.info;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

/**
 * resetType 1 daily, 2 weekly, other never; a loop is done at perValue, at most maxLoop loops.
 */
public class TaskRInfo {

    private int id;

    private int groupId;

    private int type;

    private int itemType;

    private int itemId;

    private int perValue;

    private int maxLoop;

    private int resetType;

    private String script;

    private int gift;

    /**
     * Stays 0 until setStartTime is called, since the constructor does not parse the template's
     * yyyyMMdd string.
     */
    private long startTime;

    private long endTime;

    /**
     * Starts empty and has no setter, so rewards are added through getRewardVos; TaskRVo keeps
     * this same list object rather than a copy.
     */
    private List<RewardVo> rewardVos = new ArrayList<>();

    private RewardVo taskItem;

    public TaskRInfo(TaskRInfoTemp temp) {
        id = temp.getId();
        groupId = temp.getGroupId();
        type = temp.getType();
        itemType = temp.getItemType();
        itemId = temp.getItemId();
        perValue = temp.getPerValue();
        maxLoop = temp.getMaxLoop();
        resetType = temp.getResetType();
        script = temp.getScript();
        gift = temp.getGift();
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getType() {
        return type;
    }

    public int getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public int getPerValue() {
        return perValue;
    }

    public int getMaxLoop() {
        return maxLoop;
    }

    public int getResetType() {
        return resetType;
    }

    public String getScript() {
        return script;
    }

    public int getGift() {
        return gift;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public RewardVo getTaskItem() {
        return taskItem;
    }

    public void setTaskItem(RewardVo taskItem) {
        this.taskItem = taskItem;
    }
}
