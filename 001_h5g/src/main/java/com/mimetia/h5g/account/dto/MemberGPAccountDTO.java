/*
 * Keeps a MemberGPAccount and its member id as id. The entity constructor dereferences the entity,
 * so it must not be null, and the empty constructor leaves both fields to be filled by setters.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberGPAccount;

public class MemberGPAccountDTO {

    private Long id;
    private MemberGPAccount entity;

    public MemberGPAccountDTO() {
    }

    public MemberGPAccountDTO(MemberGPAccount entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberGPAccount getEntity() {
        return entity;
    }

    public void setEntity(MemberGPAccount entity) {
        this.entity = entity;
    }
}
