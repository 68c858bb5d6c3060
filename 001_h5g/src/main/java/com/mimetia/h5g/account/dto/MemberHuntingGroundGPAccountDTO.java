/*
 * Maps MemberHuntingGroundGPAccount onto AmountAccountDTO, member id to id and amount to amount,
 * and back again through toEntity. updateTime has no entity field, so it starts at 0 here and is
 * lost in toEntity.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;

public class MemberHuntingGroundGPAccountDTO extends AmountAccountDTO {

    public MemberHuntingGroundGPAccountDTO() {
    }

    public MemberHuntingGroundGPAccountDTO(MemberHuntingGroundGPAccount entity) {
        setId(entity.getMemberId());
        setAmount(entity.getAmount());
    }

    public MemberHuntingGroundGPAccount toEntity() {
        MemberHuntingGroundGPAccount entity = new MemberHuntingGroundGPAccount();
        entity.setMemberId(getId());
        entity.setAmount(getAmount());
        return entity;
    }
}
