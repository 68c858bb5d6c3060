/*
 * Stores a member's daily ad count under the member id alone.
 */
package com.mimetia.h5g.adv.dto;

import com.mimetia.h5g.adv.aggr.MemberDailyAdCount;

public class MemberDailyAdCountDTO {

    private Long id;
    private MemberDailyAdCount entity;

    public MemberDailyAdCountDTO() {
    }

    public MemberDailyAdCountDTO(MemberDailyAdCount entity) {
        // The id holds no date, so saving the count of a later day for the same member reuses the
        // same id.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberDailyAdCount getEntity() {
        return entity;
    }

    public void setEntity(MemberDailyAdCount entity) {
        this.entity = entity;
    }
}
