/*
 * Carries a PutToDesktop's member id and done flag in a form whose id is the member id. toEntity
 * rebuilds a new PutToDesktop from those two values.
 */
package com.mimetia.h5g.dtp.dto;

import com.mimetia.h5g.dtp.aggr.PutToDesktop;

public class PutToDesktopDTO {

    private Long id;
    private boolean done;

    public PutToDesktopDTO() {
    }

    /**
     * Reads both values from entity, so a null entity throws NullPointerException.
     */
    public PutToDesktopDTO(PutToDesktop entity) {
        this.id = entity.getMemberId();
        this.done = entity.isDone();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public PutToDesktop toEntity() {
        PutToDesktop entity = new PutToDesktop();
        entity.setMemberId(id);
        entity.setDone(done);
        return entity;
    }
}
