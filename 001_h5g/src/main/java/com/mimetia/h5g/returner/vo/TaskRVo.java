/*
 * Client view of one returner task. The constructor copies static config from TaskRInfo and shares
 * its reward list and task item by reference. The caller then fills in the member's counts, value,
 * status and reset time. The Integer setters turn null into 0, which is how a task with no map
 * entry shows zero progress.
 */
package com.mimetia.h5g.returner.vo;

import com.mimetia.h5g.returner.info.TaskRInfo;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

/**
 * status 0 in progress, 1 takeable, 2 all loops taken. A task not yet in the member's record counts
 * from 0.
 */
public class TaskRVo {

    private int id;

    private int groupId;

    private int type;

    private int perValue;

    private int maxLoop;

    private int counts;

    private int value;

    private int status;

    private long resetTime;

    private List<RewardVo> rewardVos;

    private RewardVo taskItem;

    public TaskRVo(TaskRInfo info) {
        id = info.getId();
        groupId = info.getGroupId();
        type = info.getType();
        perValue = info.getPerValue();
        maxLoop = info.getMaxLoop();
        // The same list object as the info's, so changing it here also changes the shared config.
        rewardVos = info.getRewardVos();
        taskItem = info.getTaskItem();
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

    public int getPerValue() {
        return perValue;
    }

    public int getMaxLoop() {
        return maxLoop;
    }

    public int getCounts() {
        return counts;
    }

    /**
     * Boxed so that a map lookup result can be passed straight in; null becomes 0 and any other
     * value is unboxed unchanged.
     */
    public void setCounts(Integer counts) {
        this.counts = counts == null ? 0 : counts;
    }

    public int getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value == null ? 0 : value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getResetTime() {
        return resetTime;
    }

    public void setResetTime(long resetTime) {
        this.resetTime = resetTime;
    }

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public RewardVo getTaskItem() {
        return taskItem;
    }
}
