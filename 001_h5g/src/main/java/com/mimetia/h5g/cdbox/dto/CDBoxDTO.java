/*
 * Wraps a CDBoxMbrData entity with a string id so it can be stored as a single document.
 */
package com.mimetia.h5g.cdbox.dto;

import com.mimetia.h5g.cdbox.aggr.CDBoxMbrData;

public class CDBoxDTO {
    private String id;
    private CDBoxMbrData entity;
    public CDBoxDTO() {}
    public CDBoxDTO(String id, CDBoxMbrData entity) {
        this.id = id;
        this.entity = entity;
    }
    public CDBoxDTO(CDBoxMbrData entity) {
        // Builds a composite key from the entity's global id and its own id: global id 42 with id
        // 7 gives "42@7".
        this.id = entity.getGlobalId()+"@"+entity.getId();
        this.entity = entity;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public CDBoxMbrData getEntity() {
        return entity;
    }
    public void setEntity(CDBoxMbrData entity) {
        this.entity = entity;
    }

}
