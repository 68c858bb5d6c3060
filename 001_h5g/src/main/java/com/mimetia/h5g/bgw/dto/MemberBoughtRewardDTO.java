/*
 * Wraps a MemberBoughtReward for storage under a string id built from the reward's member and
 * activity ids.
 */
package com.mimetia.h5g.bgw.dto;

import com.mimetia.h5g.bgw.aggr.MemberBoughtReward;

public class MemberBoughtRewardDTO {

    private String id;
    private MemberBoughtReward entity;

    public MemberBoughtRewardDTO() {
    }

    public MemberBoughtRewardDTO(MemberBoughtReward entity) {
        // The id is memberId@activityId. For example, member 1001 in activity 7 gives "1001@7", so
        // each member and activity pair maps to one id.
        this.id = entity.getMemberId() + "@" + entity.getActivityId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberBoughtReward getEntity() {
        return entity;
    }

    public void setEntity(MemberBoughtReward entity) {
        this.entity = entity;
    }
}
