/*
 * Stores a MemberSeasons with its member id as the record id. The entity is kept as the same
 * object, not copied, so later changes to it show here.
 */
package com.mimetia.h5g.fss.dto;

import com.mimetia.h5g.fss.aggr.MemberSeasons;

public class MemberSeasonsDTO {

    private Long id;
    private MemberSeasons entity;

    public MemberSeasonsDTO() {
    }

    public MemberSeasonsDTO(MemberSeasons entity) {
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberSeasons getEntity() {
        return entity;
    }

    public void setEntity(MemberSeasons entity) {
        this.entity = entity;
    }
}
