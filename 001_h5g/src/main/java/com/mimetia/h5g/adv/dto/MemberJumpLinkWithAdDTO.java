/*
 * Stores a member's record for one jump link under a string id that joins the two ids.
 */
package com.mimetia.h5g.adv.dto;

import com.mimetia.h5g.adv.aggr.MemberJumpLinkWithAd;

public class MemberJumpLinkWithAdDTO {

    private String id;
    private MemberJumpLinkWithAd entity;

    public MemberJumpLinkWithAdDTO() {
    }

    public MemberJumpLinkWithAdDTO(MemberJumpLinkWithAd entity) {
        // Member 42 and link 3 give "42@3"; a null member id prints as "null" in the id.
        this.id = entity.getMemberId() + "@" + entity.getJumpLinkId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberJumpLinkWithAd getEntity() {
        return entity;
    }

    public void setEntity(MemberJumpLinkWithAd entity) {
        this.entity = entity;
    }
}
