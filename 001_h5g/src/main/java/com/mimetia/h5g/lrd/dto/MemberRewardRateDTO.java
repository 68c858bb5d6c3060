/*
 * Wraps a MemberRewardRate together with an id copied from the entity's member id.
 */
package com.mimetia.h5g.lrd.dto;

import com.mimetia.h5g.lrd.aggr.MemberRewardRate;

public class MemberRewardRateDTO {

    private Long id;
    private MemberRewardRate entity;

    public MemberRewardRateDTO() {
    }

    public MemberRewardRateDTO(MemberRewardRate entity) {
        // A null entity throws NullPointerException here; the setters change each field on its
        // own.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberRewardRate getEntity() {
        return entity;
    }

    public void setEntity(MemberRewardRate entity) {
        this.entity = entity;
    }
}
