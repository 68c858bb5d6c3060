/*
 * Pairs a long id with an MbrOldGamerLogData entity; the empty constructor leaves id 0 and entity
 * null, and nothing changes either value afterwards.
 */
package com.mimetia.h5g.npp.dto;

import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerLogData;

public class OldGamerLogDTO {
    private long id;
    private MbrOldGamerLogData entity;

    public OldGamerLogDTO() {
    }

    public OldGamerLogDTO(long id, MbrOldGamerLogData entity) {
        this.id = id;
        this.entity = entity;
    }

    public long getId() {
        return id;
    }

    public MbrOldGamerLogData getEntity() {
        return entity;
    }
}
