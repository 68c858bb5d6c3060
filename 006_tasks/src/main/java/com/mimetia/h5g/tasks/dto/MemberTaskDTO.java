/*
 * Maps a generic Task aggregate to one MemberTask row and back, with indexes on memberId and state
 * for lookups by member or by state. The constructor flattens the task. It stores the template id
 * as an int and the state as text, and it splits the reward into exp/act or packId columns
 * according to the reward's concrete type. toEntity reverses this: it picks the state by matching
 * its name and rebuilds the reward from whichever columns are positive.
 */
package com.mimetia.h5g.tasks.dto;

import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskReward;
import com.mimetia.h5g.tasks.aggr.ExpAndActTaskReward;
import com.mimetia.h5g.tasks.aggr.GiftPackTaskReward;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * DTO for MemberTask
 */
@Entity
@Table(name = "MemberTask", indexes = {
        @Index(name = "member_id", columnList = "memberId", unique = false),
        @Index(name = "state", columnList = "state", unique = false)
})
public class MemberTaskDTO {

    // Task id, used as the primary key and copied unchanged in both directions.
    @Id
    private String id;
    // Stored as an int while Task holds it as a String; the constructor parses it and toEntity
    // formats it back.
    @Column
    private int templateId;
    @Column
    private Long memberId;
    @Column
    private int totalSteps;
    @Column
    private int completedSteps;
    // Holds the state's text form, which toEntity matches against the names of four known states.
    @Column
    private String state;
    @Column
    private long toBeStateTime;
    // exp and act are filled only for an ExpAndActTaskReward and packId only for a
    // GiftPackTaskReward; the columns left unused stay 0.
    @Column
    private int exp;
    @Column
    private int act;
    @Column
    private int packId;

    @Column
    private long createTime;

    public MemberTaskDTO() {
    }

    public MemberTaskDTO(Task entity) {
        this.id = entity.getId();
        // Integer.valueOf needs a numeric template id: "1001" becomes 1001, while a non-numeric id
        // throws NumberFormatException and no row is built.
        this.templateId = Integer.valueOf(entity.getTemplateId());
        this.memberId = entity.getMemberId();
        this.totalSteps = entity.getTotalSteps();
        this.completedSteps = entity.getCompletedSteps();
        // toEntity compares this text with name(), so the state survives the round trip only when
        // its toString returns its name.
        this.state = entity.getState().toString();
        this.toBeStateTime = entity.getToBeStateTime();

        // A null reward, or a reward of any other type, matches neither branch and leaves exp, act
        // and packId at 0, so toEntity sets no reward.
        TaskReward taskReward = entity.getReward();
        if (taskReward instanceof ExpAndActTaskReward) {
            ExpAndActTaskReward expAndActTaskReward = (ExpAndActTaskReward) entity.getReward();
            this.exp = expAndActTaskReward.getExp();
            this.act = expAndActTaskReward.getAct();
        } else if (taskReward instanceof GiftPackTaskReward) {
            GiftPackTaskReward giftPackTaskReward = (GiftPackTaskReward) entity.getReward();
            this.packId = giftPackTaskReward.getPackId();
        }

        this.createTime = entity.getCreateTime();
    }

    public Task toEntity() {
        Task entity = new Task();
        entity.setId(this.id);
        entity.setTemplateId(String.valueOf(this.templateId));
        entity.setMemberId(this.memberId);
        entity.setTotalSteps(totalSteps);
        entity.setCompletedSteps(completedSteps);

        // The four accepted states come from two types, BasicTaskState and TakeRewardExtTaskState,
        // so each name is checked in turn; text that matches none leaves the Task's state unset.
        if (state.equals(BasicTaskState.ongoing.name())) {
            entity.setState(BasicTaskState.ongoing);
        } else if (state.equals(BasicTaskState.cancelled.name())) {
            entity.setState(BasicTaskState.cancelled);
        } else if (state.equals(BasicTaskState.completed.name())) {
            entity.setState(BasicTaskState.completed);
        } else if (state.equals(TakeRewardExtTaskState.toTakeReward.name())) {
            entity.setState(TakeRewardExtTaskState.toTakeReward);
        }

        entity.setToBeStateTime(this.toBeStateTime);

        // Reward
        if (this.packId > 0) {
            // A positive packId takes priority over exp and act: packId 7 with exp 10 yields only
            // GiftPackTaskReward(7).
            entity.setReward(new GiftPackTaskReward(this.packId));
        } else if (exp > 0 || act > 0) {
            // Reached when packId is 0 or less; exp 0 with act 5 still gives
            // ExpAndActTaskReward(0, 5), and all zeros leave the reward unset.
            entity.setReward(new ExpAndActTaskReward(exp, act));
        }
        entity.setCreateTime(this.createTime);

        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getPackId() {
        return packId;
    }

    // Any positive value makes toEntity build a gift-pack reward and ignore exp and act.
    public void setPackId(int packId) {
        this.packId = packId;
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

    // toEntity recognizes only four state names; any other text gives a Task with no state set.
    public void setState(String state) {
        this.state = state;
    }

    public long getToBeStateTime() {
        return toBeStateTime;
    }

    public void setToBeStateTime(long toBeStateTime) {
        this.toBeStateTime = toBeStateTime;
    }

    public int getExp() {
        return exp;
    }

    // A positive exp or act makes toEntity build an ExpAndActTaskReward, but only when packId is
    // not positive.
    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
