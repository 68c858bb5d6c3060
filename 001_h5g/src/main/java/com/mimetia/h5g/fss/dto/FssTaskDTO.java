/*
 * Flat MongoDB-stored copy of a Task: the Task constructor copies each field across, and toEntity
 * builds a fresh Task from them through its setters. The state is held as a String, which is what
 * the repository queries match ('ongoing', 'toTakeReward', 'completed'). toEntity turns that
 * String back into one of four state constants drawn from two enums.
 */
package com.mimetia.h5g.fss.dto;

import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskReward;

public class FssTaskDTO {
    private String id;
    /**
     * Compared by the repository's findDTOsToShow query: a completed task is listed only when this
     * value is greater than the bound passed in.
     */
    private long createTime;
    private String templateId;
    private Long memberId;
    private int totalSteps;
    private int completedSteps;
    /**
     * Text form of the task state; toEntity recognises only the names ongoing, cancelled,
     * completed and toTakeReward.
     */
    private String state;
    private long toBeStateTime;
    private TaskReward reward;

    /**
     * No-arg constructor lets the mapping layer create an instance from a stored document; with no
     * constructor annotated, Spring Data picks this one.
     */
    public FssTaskDTO() {
    }

    /**
     * The state is stored through getState().toString(), so a Task with a null state makes this
     * constructor throw NullPointerException.
     */
    public FssTaskDTO(Task entity) {
        this.id = entity.getId();
        this.createTime = entity.getCreateTime();
        this.templateId = entity.getTemplateId();
        this.memberId = entity.getMemberId();
        this.totalSteps = entity.getTotalSteps();
        this.completedSteps = entity.getCompletedSteps();
        this.state = entity.getState().toString();
        this.toBeStateTime = entity.getToBeStateTime();
        this.reward = entity.getReward();
    }

    /**
     * If the stored state is null or matches none of the four names, setState is never called, and
     * the Task keeps whatever state its own constructor gives.
     */
    public Task toEntity() {
        Task entity = new Task();
        entity.setCompletedSteps(this.completedSteps);
        entity.setCreateTime(this.createTime);
        entity.setId(this.id);
        entity.setReward(this.reward);
        entity.setTemplateId(this.templateId);
        entity.setToBeStateTime(this.toBeStateTime);
        entity.setTotalSteps(this.totalSteps);
        entity.setMemberId(this.memberId);
        // The first three names come from BasicTaskState and toTakeReward from
        // TakeRewardExtTaskState, so setState takes constants of both enums; the names are
        // distinct, so the order of checks does not change the result.
        if (BasicTaskState.ongoing.name().equals(this.state)) {
            entity.setState(BasicTaskState.ongoing);
        } else if (BasicTaskState.cancelled.name().equals(this.state)) {
            entity.setState(BasicTaskState.cancelled);
        } else if (BasicTaskState.completed.name().equals(this.state)) {
            entity.setState(BasicTaskState.completed);
        } else if (TakeRewardExtTaskState.toTakeReward.name().equals(this.state)) {
            entity.setState(TakeRewardExtTaskState.toTakeReward);
        }
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getCompletedSteps() {
        return completedSteps;
    }

    public void setCompletedSteps(int completedSteps) {
        this.completedSteps = completedSteps;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getToBeStateTime() {
        return toBeStateTime;
    }

    public void setToBeStateTime(long toBeStateTime) {
        this.toBeStateTime = toBeStateTime;
    }

    public TaskReward getReward() {
        return reward;
    }

    public void setReward(TaskReward reward) {
        this.reward = reward;
    }
}
