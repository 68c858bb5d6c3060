/*
 * Stores a member's battle task record as a MongoDB document and converts it to and from the
 * MemberBattleTask aggregate. The converting constructor flattens the aggregate's task id list
 * into one "@"-joined string and takes the progress, step progress, snapshot maps and reward as
 * the aggregate's getters return them. toEntity goes back the other way by handing this object to
 * MemberBattleTask's constructor. The remaining members are plain accessors.
 */
package com.mimetia.h5g.bt.dto;

import com.mimetia.h5g.bt.aggr.MemberBattleTask;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Saved as a MongoDB document; daily and taskIds are indexed so lookups on them avoid a collection
 * scan.
 */
@Document
public class MemberBattleTaskDTO {
    private Long id;
    /**
     * The repository's lookups and updates pass the id together with this daily value.
     */
    @Indexed
    private int daily;
    /**
     * Stored as one string rather than a list, for example ["3","7"] becomes "3@7".
     */
    @Indexed
    private String taskIds;

    private Map<String, Integer> progress;

    private Map<String, Integer> stepProgress;

    /**
     * BTMsgProcesser.battleTask parses these keys with Integer.valueOf as template ids and checks
     * each value for completion.
     */
    private Map<String, Integer> taskSnapshot;

    private String reward;

    private long updateTime;

    public MemberBattleTaskDTO() {
    }

    /**
     * updateTime is not taken from the aggregate, so it stays 0 on objects built here.
     */
    public MemberBattleTaskDTO(MemberBattleTask memberBattleTask) {
        this.id = memberBattleTask.getId();
        this.daily = memberBattleTask.getDaily();
        List<String> taskIds = memberBattleTask.getTaskIds();
        // A null or empty list is stored as "", so this constructor never leaves taskIds null.
        if (taskIds != null && !taskIds.isEmpty()) {
            this.taskIds = StringUtils.join(taskIds, "@");
        }else {
            this.taskIds = "";
        }

        this.progress = memberBattleTask.getProgress();
        this.stepProgress = memberBattleTask.getStepProgress();

        this.taskSnapshot = memberBattleTask.getTaskSnapshot();
        this.reward = memberBattleTask.getReward();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDaily() {
        return daily;
    }

    public void setDaily(int daily) {
        this.daily = daily;
    }

    public String getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds = taskIds;
    }

    public Map<String, Integer> getProgress() {
        return progress;
    }

    public void setProgress(Map<String, Integer> progress) {
        this.progress = progress;
    }

    public Map<String, Integer> getStepProgress() {
        return stepProgress;
    }

    public void setStepProgress(Map<String, Integer> stepProgress) {
        this.stepProgress = stepProgress;
    }

    public Map<String, Integer> getTaskSnapshot() {
        return taskSnapshot;
    }

    public void setTaskSnapshot(Map<String, Integer> taskSnapshot) {
        this.taskSnapshot = taskSnapshot;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The conversion logic lives in MemberBattleTask's constructor that takes this DTO.
     */
    public MemberBattleTask toEntity() {
        return new MemberBattleTask(this);
    }
}
