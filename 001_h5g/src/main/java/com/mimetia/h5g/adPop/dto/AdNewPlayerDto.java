/*
 * Data object pairing a member with an activation time. The member id is kept in the field named
 * id, so that field and the memberId accessors refer to the same value.
 */
package com.mimetia.h5g.adPop.dto;

public class AdNewPlayerDto {
    private long id;
    private long activationTime;

    public AdNewPlayerDto() {
    }

    public AdNewPlayerDto(long memberId, long activationTime) {
        this.id = memberId;
        this.activationTime = activationTime;
    }

    public long getMemberId() {
        return id;
    }

    public void setMemberId(long memberId) {
        this.id = memberId;
    }

    public long getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(long activationTime) {
        this.activationTime = activationTime;
    }
}
