/*
 * Wraps a member's action-driven lottery entity for storage under one string id per member and
 * lottery.
 */
package com.mimetia.h5g.adl.dto;

import com.mimetia.h5g.adl.aggr.MemberActionDynamicLottery;

public class MemberActionDynamicLotteryDTO {

    private String id;
    private MemberActionDynamicLottery entity;

    public MemberActionDynamicLotteryDTO() {
    }

    public MemberActionDynamicLotteryDTO(MemberActionDynamicLottery entity) {
        // Member 42 in lottery 7 gives "42@7"; a null memberId gives "null@7", since string
        // concatenation prints null.
        this.id = entity.getMemberId() + "@" + entity.getLotteryId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberActionDynamicLottery getEntity() {
        return entity;
    }

    public void setEntity(MemberActionDynamicLottery entity) {
        this.entity = entity;
    }
}
