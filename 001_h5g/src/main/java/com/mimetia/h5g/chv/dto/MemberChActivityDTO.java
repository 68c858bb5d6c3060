/*
 * Pairs a member activity record with an id string for transport; the single-entity constructor
 * copies the id from the entity, so both fields agree when that constructor is used.
 */
package com.mimetia.h5g.chv.dto;

import com.mimetia.h5g.chv.aggr.MemberChActivity;

public class MemberChActivityDTO {

    private String id;
    private MemberChActivity entity;

    public MemberChActivityDTO() {
    }

    public MemberChActivityDTO(MemberChActivity entity) {
        this.id= entity.getId();
        this.entity = entity;
    }

    public MemberChActivityDTO(String id,MemberChActivity entity) {
        this.entity = entity;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
    }

    public MemberChActivity getEntity() {
        return entity;
    }

    public void setEntity(MemberChActivity entity) {
        this.entity = entity;
    }
}
