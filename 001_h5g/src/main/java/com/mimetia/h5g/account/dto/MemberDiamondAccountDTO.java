/*
 * Stores a MemberDiamondAccount by reference beside an id copied from its member id. After
 * construction the id and the entity are set separately, so changing one does not change the
 * other.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberDiamondAccount;

public class MemberDiamondAccountDTO {

    private Long id;
    private MemberDiamondAccount entity;

    public MemberDiamondAccountDTO() {
    }

    public MemberDiamondAccountDTO(MemberDiamondAccount entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberDiamondAccount getEntity() {
        return entity;
    }

    public void setEntity(MemberDiamondAccount entity) {
        this.entity = entity;
    }
}
