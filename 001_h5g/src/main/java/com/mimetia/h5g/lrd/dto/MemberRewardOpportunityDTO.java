/*
 * Wraps a MemberRewardOpportunity together with an id copied from its member id.
 */
package com.mimetia.h5g.lrd.dto;

import com.mimetia.h5g.lrd.aggr.MemberRewardOpportunity;

public class MemberRewardOpportunityDTO {

    private Long id;
    private MemberRewardOpportunity entity;

    public MemberRewardOpportunityDTO() {
    }

    public MemberRewardOpportunityDTO(MemberRewardOpportunity entity) {
        // Reads the member id from the entity, so a null entity throws NullPointerException; a
        // null member id is kept as a null id.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberRewardOpportunity getEntity() {
        return entity;
    }

    public void setEntity(MemberRewardOpportunity entity) {
        this.entity = entity;
    }
}
