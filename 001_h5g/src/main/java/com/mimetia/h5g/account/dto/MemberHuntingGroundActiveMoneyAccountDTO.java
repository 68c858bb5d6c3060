/*
 * Converts between MemberHuntingGroundActiveMoneyAccount and the stored AmountAccountDTO fields,
 * mapping the member id to id and amount to amount. The entity has no update time, so the entity
 * constructor leaves updateTime at 0 and toEntity drops it.
 */
package com.mimetia.h5g.account.dto;

import com.mimetia.h5g.account.aggr.MemberHuntingGroundActiveMoneyAccount;

public class MemberHuntingGroundActiveMoneyAccountDTO extends AmountAccountDTO {

    public MemberHuntingGroundActiveMoneyAccountDTO() {
    }

    public MemberHuntingGroundActiveMoneyAccountDTO(MemberHuntingGroundActiveMoneyAccount entity) {
        setId(entity.getMemberId());
        setAmount(entity.getAmount());
    }

    public MemberHuntingGroundActiveMoneyAccount toEntity() {
        MemberHuntingGroundActiveMoneyAccount entity = new MemberHuntingGroundActiveMoneyAccount();
        entity.setMemberId(getId());
        entity.setAmount(getAmount());
        return entity;
    }
}
