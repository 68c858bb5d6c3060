/*
 * Describes one channel VIP task for the client: its id, text, changeMoney, the task's own start
 * and end times, and the rewards it lists.
 */
package com.mimetia.h5g.chv.vo;

import java.util.ArrayList;
import java.util.List;

public class ChVipInfoVo {

    private int taskId;
    private String text;
    private int changeMoney;
    private long taskStartTime;
    private long taskEndTime;
    /**
     * The list is public and starts empty. Callers add rewards to it directly, with no setter, and
     * it is null only if someone assigns null.
     */
    public List<RewardItemInfoVo> rewardItemInfos = new ArrayList<>();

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

    public int getChangeMoney() {
        return changeMoney;
    }

    public void setChangeMoney(int changeMoney) {
        this.changeMoney = changeMoney;
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public long getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }
}
