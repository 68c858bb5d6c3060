/*
 * Wraps a MemberInviteForMoney entity together with an id taken from the entity's member id.
 */
package com.mimetia.h5g.ifm.dto;

import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;

public class MemberInviteForMoneyDTO {

    private Long id;
    private MemberInviteForMoney entity;

    public MemberInviteForMoneyDTO() {
    }

    public MemberInviteForMoneyDTO(MemberInviteForMoney entity) {
        // The id is read from the entity, so a null entity throws NullPointerException; the
        // setters change each field alone without syncing them.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberInviteForMoney getEntity() {
        return entity;
    }

    public void setEntity(MemberInviteForMoney entity) {
        this.entity = entity;
    }
}
