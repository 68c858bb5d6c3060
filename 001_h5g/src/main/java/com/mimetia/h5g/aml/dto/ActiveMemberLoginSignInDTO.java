/*
 * Moves a member's sign-in window between entity and stored form: the constructor flattens the
 * entity and derives the composite id, and toEntity builds a fresh entity back from the flat
 * fields.
 */
package com.mimetia.h5g.aml.dto;

import com.mimetia.h5g.aml.aggr.ActiveMemberLoginSignIn;
import com.mimetia.h5g.aml.aggr.SignInRecord;

import java.util.List;

/**
 * Id memberId@beginTime_endTime; the day records are stored under "records" (signFlag, date).
 */
public class ActiveMemberLoginSignInDTO {

    private String id;
    /**
     * Kept beside the id so toEntity can restore the entity without parsing the id string.
     */
    private Long memberId;
    private long beginTime;
    private long endTime;
    private List<SignInRecord> records;

    public ActiveMemberLoginSignInDTO() {
    }

    public ActiveMemberLoginSignInDTO(ActiveMemberLoginSignIn entity) {
        // Member 42 with begin 1000 and end 2000 gives "42@1000_2000", so one member can hold one
        // record per distinct window.
        this.id = String.format("%s@%s_%s", entity.getMemberId(), entity.getBeginTime(), entity.getEndTime());
        this.memberId = entity.getMemberId();
        this.beginTime = entity.getBeginTime();
        this.endTime = entity.getEndTime();
        // Holds whatever list getSignInRecords returns, with no copy made here.
        this.records = entity.getSignInRecords();
    }

    /**
     * The id is not passed back; each call returns a new entity whose records field is the stored
     * list.
     */
    public ActiveMemberLoginSignIn toEntity() {
        ActiveMemberLoginSignIn entity = new ActiveMemberLoginSignIn();
        entity.setMemberId(memberId);
        entity.setBeginTime(beginTime);
        entity.setEndTime(endTime);
        entity.setSignInRecords(records);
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

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<SignInRecord> getRecords() {
        return records;
    }

    public void setRecords(List<SignInRecord> records) {
        this.records = records;
    }
}
