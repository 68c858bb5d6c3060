/*
 * Wraps a MemberInviteForChar entity together with an id copied from the entity's member id.
 */
package com.mimetia.h5g.ifc.dto;

import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;

public class MemberInviteForCharDTO {

    private Long id;
    private MemberInviteForChar entity;

    public MemberInviteForCharDTO() {
    }

    public MemberInviteForCharDTO(MemberInviteForChar entity) {
        // Reads the member id from the entity, so a null entity throws NullPointerException; later
        // setters do not keep id and entity in step.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberInviteForChar getEntity() {
        return entity;
    }

    public void setEntity(MemberInviteForChar entity) {
        this.entity = entity;
    }
}
