/*
 * Stores a member's ad VIP entity under the member id as its only key.
 */
package com.mimetia.h5g.adv.dto;

import com.mimetia.h5g.adv.aggr.MemberAdVip;

public class MemberAdVipDTO {

    private Long id;
    private MemberAdVip entity;

    public MemberAdVipDTO() {
    }

    public MemberAdVipDTO(MemberAdVip entity) {
        // The boxed memberId becomes id unchanged; a null memberId leaves id null, and a null
        // entity throws here.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberAdVip getEntity() {
        return entity;
    }

    public void setEntity(MemberAdVip entity) {
        this.entity = entity;
    }
}
