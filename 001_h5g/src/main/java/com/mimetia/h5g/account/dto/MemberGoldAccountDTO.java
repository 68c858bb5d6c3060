/*
 * Couples a MemberGoldAccount with an id set from the entity's member id at construction. id and
 * entity have independent setters, so nothing keeps them equal afterwards.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberGoldAccount;

public class MemberGoldAccountDTO {

    private Long id;
    private MemberGoldAccount entity;

    public MemberGoldAccountDTO() {
    }

    public MemberGoldAccountDTO(MemberGoldAccount entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberGoldAccount getEntity() {
        return entity;
    }

    public void setEntity(MemberGoldAccount entity) {
        this.entity = entity;
    }
}
