/*
 * Wraps a MemberCastingChip for storage, keyed by member and item together.
 */
package com.mimetia.h5g.cst.dto;

import com.mimetia.h5g.cst.aggr.MemberCastingChip;

public class MemberCastingChip2DTO {

    private String id;
    private MemberCastingChip entity;

    public MemberCastingChip2DTO() {
    }

    public MemberCastingChip2DTO(MemberCastingChip entity) {
        // The id is memberId@itemId. For example, member 1001 with item 30 gives "1001@30", so one
        // member's different items get separate ids.
        this.id = entity.getMemberId() + "@" + entity.getItemId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberCastingChip getEntity() {
        return entity;
    }

    public void setEntity(MemberCastingChip entity) {
        this.entity = entity;
    }
}
