/*
 * Wraps a member's exchange entity for MongoDB storage. The one-argument constructor builds the id
 * as memberId@id, so member 1001 and system 3 give "1001@3"; the two-argument form takes the id as
 * given.
 */
package com.mimetia.h5g.swap.dto;

import com.mimetia.h5g.swap.aggr.SwapMbrData;

public class SwapDTO {
    private String id;
    private SwapMbrData entity;

    public SwapDTO() {
    }

    public SwapDTO(String id, SwapMbrData entity) {
        this.id = id;
        this.entity = entity;
    }

    public SwapDTO(SwapMbrData entity) {
        this.id = entity.getMemberId() + "@" + entity.getId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SwapMbrData getEntity() {
        return entity;
    }

    public void setEntity(SwapMbrData entity) {
        this.entity = entity;
    }
}
