/*
 * Flattened MongoDB form of a Task. The constructor copies each Task field and turns the state
 * object into a string, and toEntity builds a fresh Task from those fields. The reward is kept as
 * the same TaskReward object instead of being flattened. Restoring the state works only for the
 * four names that toEntity checks; any other stored string leaves the rebuilt Task's state unset.
 */
package com.mimetia.h5g.rtg.dto;

import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskReward;

public class TaskDTO {
    private String id;

    private long createTime;
    private String templateId;
    private Long memberId;
    private int totalSteps;
    private int completedSteps;
    private String state; // ongoing, cancelled, completed 或 toTakeReward
    private long toBeStateTime;

    private TaskReward reward;

    public TaskDTO(){

    }
    public TaskDTO(Task task){
        this.id = task.getId();
        this.createTime = task.getCreateTime();
        this.templateId = task.getTemplateId();
        this.memberId = task.getMemberId();
        this.totalSteps = task.getTotalSteps();
        this.completedSteps = task.getCompletedSteps();
        // The state is stored as its toString, while toEntity matches the string against enum
        // name() values, so the two must agree for the state to survive a reload.
        this.state = task.getState().toString();
        this.toBeStateTime = task.getToBeStateTime();
        // The reward is shared by reference, so this DTO and the Task point to the same instance
        // until the DTO is persisted.
        this.reward = task.getReward();
    }

    /**
     * Builds a new Task on every call, so a caller gets a detached object whose changes reach the
     * database only through a later save.
     */
    public Task toEntity(){
        Task task = new Task();
        task.setCompletedSteps(this.completedSteps);
        task.setCreateTime(this.createTime);
        task.setId(this.id);
        task.setReward(this.reward);
        task.setTemplateId(this.templateId);
        task.setToBeStateTime(this.toBeStateTime);
        task.setTotalSteps(this.totalSteps);
        task.setMemberId(this.memberId);
        // 按名称还原任务状态; 未知名称时不设置
        if(BasicTaskState.ongoing.name().equals(this.state)){
            task.setState(BasicTaskState.ongoing);
        }else if(BasicTaskState.cancelled.name().equals(this.state)){
            task.setState(BasicTaskState.cancelled);
        }else if(BasicTaskState.completed.name().equals(this.state)){
            task.setState(BasicTaskState.completed);
        }else if(TakeRewardExtTaskState.toTakeReward.name().equals(this.state)){
            task.setState(TakeRewardExtTaskState.toTakeReward);
        }
        return task;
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
