/*
 * Wraps a MemberSeason for storage under an id derived from it, keeping the entity object itself
 * rather than a copy.
 */
package com.mimetia.h5g.fss.dto;

import com.mimetia.h5g.fss.aggr.MemberSeason;

public class MemberSeasonDTO {

    private String id;
    private MemberSeason entity;

    public MemberSeasonDTO() {
    }

    public MemberSeasonDTO(MemberSeason entity) {
        // The id is memberId@seasonId, so member 42 in season 3 gives "42@3" and repeated wraps of
        // the same pair share an id.
        this.id = entity.getMemberId() + "@" + entity.getSeasonId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberSeason getEntity() {
        return entity;
    }

    public void setEntity(MemberSeason entity) {
        this.entity = entity;
    }
}
