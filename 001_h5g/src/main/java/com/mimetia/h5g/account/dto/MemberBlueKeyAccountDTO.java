/*
 * Wraps a MemberBlueKeyAccount with an id taken from the entity's member id in the entity
 * constructor, which needs a non-null entity. The no-argument constructor leaves both fields null
 * for the setters to fill.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberBlueKeyAccount;

public class MemberBlueKeyAccountDTO {

    private Long id;
    private MemberBlueKeyAccount entity;

    public MemberBlueKeyAccountDTO() {
    }

    public MemberBlueKeyAccountDTO(MemberBlueKeyAccount entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberBlueKeyAccount getEntity() {
        return entity;
    }

    public void setEntity(MemberBlueKeyAccount entity) {
        this.entity = entity;
    }
}
