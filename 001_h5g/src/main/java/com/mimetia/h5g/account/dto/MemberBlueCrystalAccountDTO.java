/*
 * Pairs an id with a MemberBlueCrystalAccount. The entity constructor copies the entity's member
 * id into id and keeps that same entity object, so passing null fails there. A later setId leaves
 * the entity untouched.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberBlueCrystalAccount;

public class MemberBlueCrystalAccountDTO {

    private Long id;
    private MemberBlueCrystalAccount entity;

    public MemberBlueCrystalAccountDTO() {
    }

    public MemberBlueCrystalAccountDTO(MemberBlueCrystalAccount entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberBlueCrystalAccount getEntity() {
        return entity;
    }

    public void setEntity(MemberBlueCrystalAccount entity) {
        this.entity = entity;
    }
}
