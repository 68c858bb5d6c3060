/*
 * JPA entity storing one task-template group checkpoint per member and group. The entity
 * constructor derives the key from memberId and groupId. toEntity rebuilds the domain object from
 * those two values plus the saved check number.
 */
package com.mimetia.h5g.tasks.dto;

import com.mimetia.dml.tasks.aggr.UserTaskTemplateGroupCheckPoint;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * DTO for UserTaskTemplateGroupCheckPoint; the id is memberId + "@" + groupId.
 */
@Entity
@Table(name = "MemberUserTaskTemplateGroupCheckPoint")
public class MemberUserTaskTemplateGroupCheckPointDTO {
    /**
     * For member 42 and group daily the key is 42@daily; toEntity never reads it back.
     */
    @Id
    private String id;
    @Column
    private String groupId;
    /**
     * Taken from the entity as is; nothing here orders or bounds it.
     */
    @Column
    private int lastTaskTemplateCheckNo;
    @Column
    private Long memberId;

    public MemberUserTaskTemplateGroupCheckPointDTO() {
    }

    public MemberUserTaskTemplateGroupCheckPointDTO(UserTaskTemplateGroupCheckPoint entity) {
        this.id = entity.getMemberId() + "@" + entity.getGroupId();
        this.groupId = entity.getGroupId();
        this.lastTaskTemplateCheckNo = entity.getLastTaskTemplateCheckNo();
        this.memberId = entity.getMemberId();
    }

    public UserTaskTemplateGroupCheckPoint toEntity() {
        // Only memberId and groupId reach the domain constructor; the check number is set
        // afterwards.
        UserTaskTemplateGroupCheckPoint entity = new UserTaskTemplateGroupCheckPoint(memberId, groupId);
        entity.setLastTaskTemplateCheckNo(lastTaskTemplateCheckNo);
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLastTaskTemplateCheckNo() {
        return lastTaskTemplateCheckNo;
    }

    public void setLastTaskTemplateCheckNo(int lastTaskTemplateCheckNo) {
        this.lastTaskTemplateCheckNo = lastTaskTemplateCheckNo;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
