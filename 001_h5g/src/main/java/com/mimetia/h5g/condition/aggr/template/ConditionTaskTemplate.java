/*
 * Describes one condition task row that the StructSheet annotation ties to a sheet of a workbook.
 * The row holds ids, a task type, condition fields, reward columns, time bounds and display
 * settings. Values are kept as ints or raw strings, and the class does no parsing, splitting or
 * checking, so splitting the reward strings and reading the time strings is left to the code that
 * uses the row. Most fields are private behind getters and setters. text, subActivities and
 * itemList are public as well, so they can be written directly.
 */
package com.mimetia.h5g.condition.aggr.template;

import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.struct.annotation.StructSheet;

/**
 * 条件任务
 **/
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet5", startOrder = 2)
public class ConditionTaskTemplate {
    /**
     * id and taskId are separate columns. Nothing here ties one to the other or checks either for
     * uniqueness.
     */
    private int id;
    private int taskId;

    private int taskType;
    private int  type;

    private String  tids;

    /**
     * Int fields start at 0 until set, so this class alone cannot tell a zero value apart from an
     * unset one.
     */
    private int value;
    private int loop;

    /**
     * The reward columns down to rewardMerges are separate strings held side by side. The class
     * does not check that they hold the same number of entries.
     */
    private String rewardTypes;

    private String rewardTids ;
    private String rewardNums;

    private String rewardPrices;

    private String rewardMerges;
    public String text;

    /**
     * startTime/endTime and taskStartTime/taskEndTime are two separate pairs of bounds, both kept
     * as text. No format or ordering between them is enforced here.
     */
    private String startTime;
    private String endTime;

    private  String taskStartTime;
    private String taskEndTime;
    /**
     * Declared apart from the other reward columns, but like them it is kept as unparsed text.
     */
    private String rewardCounts;

    /**
     * Like the other int fields, adSpType, overdue, dailyRefresh and preTaskId are 0 until
     * something sets them. No range check is done on any of them.
     */
    private int adSpType;
    private int overdue;
    private int dailyRefresh;
    private int preTaskId;

    public int getSubActivities() {
        return subActivities;
    }

    public void setSubActivities(int subActivities) {
        this.subActivities = subActivities;
    }

    public int getPreTaskId() {
        return preTaskId;
    }

    public void setPreTaskId(int preTaskId) {
        this.preTaskId = preTaskId;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getRewardCounts() {
        return rewardCounts;
    }

    public void setRewardCounts(String rewardCounts) {
        this.rewardCounts = rewardCounts;
    }
    /**
     * Public and declared after its accessors, so it can be set either through setSubActivities or
     * by direct assignment.
     */
    public int subActivities;

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    private String jumpParams;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTids() {
        return tids;
    }

    public void setTids(String tids) {
        this.tids = tids;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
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

    public String getRewardPrices() {
        return rewardPrices;
    }

    public void setRewardPrices(String rewardPrices) {
        this.rewardPrices = rewardPrices;
    }

    public String getRewardMerges() {
        return rewardMerges;
    }

    public void setRewardMerges(String rewardMerges) {
        this.rewardMerges = rewardMerges;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<RewardVo> getItemList() {
        return itemList;
    }

    public void setItemList(List<RewardVo> itemList) {
        this.itemList = itemList;
    }

    /**
     * Has no initializer, so it is null until something assigns it. Code that calls getItemList
     * must allow for a null result.
     */
    public List<RewardVo> itemList;

    public int getAdSpType() {
        return adSpType;
    }

    public void setAdSpType(int adSpType) {
        this.adSpType = adSpType;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public int getDailyRefresh() {
        return dailyRefresh;
    }

    public void setDailyRefresh(int dailyRefresh) {
        this.dailyRefresh = dailyRefresh;
    }
}
