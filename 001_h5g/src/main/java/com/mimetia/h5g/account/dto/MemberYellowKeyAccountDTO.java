/*
 * Pairs an id with a MemberYellowKeyAccount, taking id from the entity's member id when built from
 * an entity, which must then be non-null. Later setters change either field without touching the
 * other.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberYellowKeyAccount;

public class MemberYellowKeyAccountDTO {

    private Long id;
    private MemberYellowKeyAccount entity;

    public MemberYellowKeyAccountDTO() {
    }

    public MemberYellowKeyAccountDTO(MemberYellowKeyAccount entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberYellowKeyAccount getEntity() {
        return entity;
    }

    public void setEntity(MemberYellowKeyAccount entity) {
        this.entity = entity;
    }
}
