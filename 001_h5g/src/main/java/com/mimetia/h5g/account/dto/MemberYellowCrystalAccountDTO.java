/*
 * Holds a MemberYellowCrystalAccount and an id. The entity constructor reads the member id from
 * the entity, so a null entity fails, while the empty constructor leaves both fields null. The two
 * fields have independent setters and are never synced again.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberYellowCrystalAccount;

public class MemberYellowCrystalAccountDTO {

    private Long id;
    private MemberYellowCrystalAccount entity;

    public MemberYellowCrystalAccountDTO() {
    }

    public MemberYellowCrystalAccountDTO(MemberYellowCrystalAccount entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberYellowCrystalAccount getEntity() {
        return entity;
    }

    public void setEntity(MemberYellowCrystalAccount entity) {
        this.entity = entity;
    }
}
