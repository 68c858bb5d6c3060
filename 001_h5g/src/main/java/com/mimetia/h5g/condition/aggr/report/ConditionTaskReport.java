/*
 * Carries one condition task's report data: its id, text, type, whether its condition is met, jump
 * parameters, an incentive order id and the reward entries under it. Every field is public and
 * also has a getter and setter, so direct access and the accessors read and write the same value.
 */
package com.mimetia.h5g.condition.aggr.report;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件任务内容
 **/
public class ConditionTaskReport {
    public int taskId;
    public String text;
    public boolean isMeet;
    public String jumpParams;
    public String incentiveOrderId;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int taskType;

    public List<RewardItemReport> getRewardItems() {
        return rewardItems;
    }

    public void setRewardItems(List<RewardItemReport> rewardItems) {
        this.rewardItems = rewardItems;
    }

    /**
     * Starts as an empty list, so rewards can be added without a null check. setRewardItems can
     * still replace it with any list, including null.
     */
    public List<RewardItemReport> rewardItems = new ArrayList<>();

    /**
     * The boolean getter is named isMeet() and the setter setMeet(), yet both work on the same
     * public isMeet field.
     */
    public boolean isMeet() {
        return isMeet;
    }

    public void setMeet(boolean meet) {
        isMeet = meet;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIncentiveOrderId() {
        return incentiveOrderId;
    }

    public void setIncentiveOrderId(String incentiveOrderId) {
        this.incentiveOrderId = incentiveOrderId;
    }
}
