/*
 * Wraps a MemberCasting for storage under a key combining member and casting ids.
 */
package com.mimetia.h5g.cst.dto;

import com.mimetia.h5g.cst.aggr.MemberCasting;

public class MemberCastingDTO {

    private String id;
    private MemberCasting entity;

    public MemberCastingDTO() {
    }

    public MemberCastingDTO(MemberCasting entity) {
        // The id is memberId@castingId. For example, member 1001 with casting 4 gives "1001@4".
        this.id = entity.getMemberId() + "@" + entity.getCastingId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberCasting getEntity() {
        return entity;
    }

    public void setEntity(MemberCasting entity) {
        this.entity = entity;
    }
}
