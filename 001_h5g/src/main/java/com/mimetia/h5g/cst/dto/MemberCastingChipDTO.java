/*
 * Wraps a MemberCastingChip for storage under the member id alone.
 */
package com.mimetia.h5g.cst.dto;

import com.mimetia.h5g.cst.aggr.MemberCastingChip;

public class MemberCastingChipDTO {

    private Long id;
    private MemberCastingChip entity;

    public MemberCastingChipDTO() {
    }

    public MemberCastingChipDTO(MemberCastingChip entity) {
        // Unlike MemberCastingChip2DTO, the item id is not part of the key. Chips of two different
        // items for one member therefore get the same id.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberCastingChip getEntity() {
        return entity;
    }

    public void setEntity(MemberCastingChip entity) {
        this.entity = entity;
    }
}
