/*
 * Stores a member's draw tickets for one action-driven lottery under a string id built like
 * MemberActionDynamicLotteryDTO's.
 */
package com.mimetia.h5g.adl.dto;

import com.mimetia.h5g.adl.aggr.MemberActionDynamicLotteryDrawTickets;

public class MemberActionDynamicLotteryDrawTicketsDTO {

    private String id;
    private MemberActionDynamicLotteryDrawTickets entity;

    public MemberActionDynamicLotteryDrawTicketsDTO() {
    }

    /**
     * entity must not be null, as its getters run at once.
     */
    public MemberActionDynamicLotteryDrawTicketsDTO(MemberActionDynamicLotteryDrawTickets entity) {
        // Member 42 in lottery 7 becomes "42@7", the same id the lottery progress DTO builds, so
        // both records of one pair share it.
        this.id = entity.getMemberId() + "@" + entity.getLotteryId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberActionDynamicLotteryDrawTickets getEntity() {
        return entity;
    }

    public void setEntity(MemberActionDynamicLotteryDrawTickets entity) {
        this.entity = entity;
    }
}
