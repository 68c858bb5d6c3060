/*
 * Stores a member's daily level rewards, keyed only by member id.
 */
package com.mimetia.h5g.adv.dto;

import com.mimetia.h5g.adv.aggr.MemberDailyLevelRewards;

public class MemberDailyLevelRewardsDTO {

    private Long id;
    private MemberDailyLevelRewards entity;

    public MemberDailyLevelRewardsDTO() {
    }

    public MemberDailyLevelRewardsDTO(MemberDailyLevelRewards entity) {
        // As with the daily ad count, no day enters the id, so every day's state for one member
        // goes to one id; a null entity throws.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberDailyLevelRewards getEntity() {
        return entity;
    }

    public void setEntity(MemberDailyLevelRewards entity) {
        this.entity = entity;
    }
}
