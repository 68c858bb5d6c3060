/*
 * Wraps a member VIP level record with a string id for transport, building that id from the
 * record's member id when constructed from a record.
 */
package com.mimetia.h5g.chv.dto;

import com.mimetia.h5g.chv.aggr.MemberChVipLevel;

public class MemberChVipLevelDTO {
    private String id;
    private MemberChVipLevel entity;
    public MemberChVipLevelDTO(MemberChVipLevel memberChVipLevel){
        // Concatenating with an empty string turns the numeric id into text, so mid 42 gives "42".
        this.id = memberChVipLevel.getMid() + "";
        this.entity=memberChVipLevel;
    }

    public MemberChVipLevelDTO() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MemberChVipLevel getEntity() {
        return entity;
    }

    public void setEntity(MemberChVipLevel entity) {
        this.entity = entity;
    }
}
