/*
 * Mongo document wrapper holding one GiMbrsData under the field entity, which is why the DAO's
 * updates target paths such as entity.cost.
 */
package com.mimetia.h5g.gi.dto;

import com.mimetia.h5g.gi.aggr.GiMbrsData;

public class GiDTO {

    private String id;
    private GiMbrsData entity;

    public GiDTO() {
    }

    public GiDTO(String id, GiMbrsData entity) {
        this.id = id;
        this.entity = entity;
    }

    public GiDTO(GiMbrsData entity) {
        // Builds the key from the member id, "@" and the entity id.
        this.id = entity.getMemberId() + "@" + entity.getId();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GiMbrsData getEntity() {
        return entity;
    }

    public void setEntity(GiMbrsData entity) {
        this.entity = entity;
    }
}
