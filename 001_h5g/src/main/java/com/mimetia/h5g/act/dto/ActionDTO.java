/*
 * Wraps an Action for document storage under a string id built from the action, which
 * ActionDTORepository uses as its key.
 */
package com.mimetia.h5g.act.dto;

import com.mimetia.h5g.act.aggr.Action;

public class ActionDTO {

    private String id;
    private Action entity;

    public ActionDTO() {
    }

    public ActionDTO(Action entity) {
        // The id is member id, "@" and type name, e.g. member 42 with type X gives "42@X", so
        // saving twice for one member and type reuses the key; entity must be non-null.
        this.id = entity.getMemberId() + "@" + entity.getType().name();
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Action getEntity() {
        return entity;
    }

    public void setEntity(Action entity) {
        this.entity = entity;
    }
}
