/*
 * Keeps a member's ad tickets under a numeric id that is just the member id, so each member maps
 * to one id.
 */
package com.mimetia.h5g.adt.dto;

import com.mimetia.h5g.adt.aggr.MemberADTickets;

public class MemberADTicketsDTO {

    private Long id;
    private MemberADTickets entity;

    public MemberADTicketsDTO() {
    }

    public MemberADTicketsDTO(MemberADTickets entity) {
        // entity must not be null; its memberId is read at once.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberADTickets getEntity() {
        return entity;
    }

    public void setEntity(MemberADTickets entity) {
        this.entity = entity;
    }
}
