/*
 * JPA entity that persists MemberSoldierTask field for field in the MemberSoldierTask table. A
 * non-unique index on memberId lets a member's rows be fetched by that column. The
 * fourteen-argument constructor takes its values in field order, and toEntity copies every column
 * back into a fresh domain object through its setters.
 */
package com.mimetia.h5g.tasks.dto;

import com.mimetia.h5g.tasks.aggr.MemberSoldierTask;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * DTO for MemberSoldierTask
 */
@Entity
@Table(name = "MemberSoldierTask", indexes = {
        @Index(name = "member_id", columnList = "memberId", unique = false)
})
public class MemberSoldierTaskDTO {

    // Primary key; the domain constructor builds it as memberId + "@" + taskId, so member 42 and
    // task 1 give 42@1, one row per member and task.
    @Id
    private String id;
    @Column
    private Long memberId;
    @Column
    private int type;
    @Column
    private int taskId;
    @Column
    private int status;
    @Column
    private int taskCount;
    // Banked online time in milliseconds: the domain adds differences of System.currentTimeMillis
    // to it and zeroes it when a reward is taken.
    @Column
    private long time;
    @Column
    private long coldEndTime;
    @Column
    private long createTime;
    @Column
    private long modifyTime;
    // Epoch milliseconds; the domain compares it with the current time to decide whether a whole
    // interval has run.
    @Column
    private long startTime;
    // 1 means a reward is waiting and 0 means none, as the domain's checkReceived reads it.
    @Column
    private int received;
    // A value of 0, or one not before now, makes the domain report no running time.
    @Column
    private long loginTime;
    @Column
    private int leftAdCount;

    public MemberSoldierTaskDTO() {
    }

    // Arguments are positional and several share a type, so swapping createTime and modifyTime,
    // for example, still compiles.
    public MemberSoldierTaskDTO(String id, Long memberId, int type, int taskId, int status, int taskCount, long time, long coldEndTime, long createTime, long modifyTime, long startTime, int received, long loginTime, int leftAdCount) {
        this.id = id;
        this.memberId = memberId;
        this.type = type;
        this.taskId = taskId;
        this.status = status;
        this.taskCount = taskCount;
        this.time = time;
        this.coldEndTime = coldEndTime;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.startTime = startTime;
        this.received = received;
        this.loginTime = loginTime;
        this.leftAdCount = leftAdCount;
    }

    // Uses setters rather than the domain constructor, so the stored id is kept as is. startTime,
    // coldEndTime, received and loginTime, which that constructor does not take, also carry over.
    public MemberSoldierTask toEntity() {
        MemberSoldierTask entity = new MemberSoldierTask();
        entity.setId(id);
        entity.setMemberId(memberId);
        entity.setType(type);
        entity.setTaskId(taskId);
        entity.setStatus(status);
        entity.setTaskCount(taskCount);
        entity.setTime(time);
        entity.setColdEndTime(coldEndTime);
        entity.setCreateTime(createTime);
        entity.setModifyTime(modifyTime);
        entity.setStartTime(startTime);
        entity.setReceived(received);
        entity.setLoginTime(loginTime);
        entity.setLeftAdCount(leftAdCount);
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getColdEndTime() {
        return coldEndTime;
    }

    public void setColdEndTime(long coldEndTime) {
        this.coldEndTime = coldEndTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getReceived() {
        return received;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getLeftAdCount() {
        return leftAdCount;
    }

    public void setLeftAdCount(int leftAdCount) {
        this.leftAdCount = leftAdCount;
    }
}
