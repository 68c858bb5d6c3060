/*
 * Pairs a long id with an MbrOldGamerData entity; the empty constructor leaves id 0 and entity
 * null, and nothing changes either afterwards.
 */
package com.mimetia.h5g.npp.dto;

import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerData;

public class OldGamerDTO {
    private long id;
    private MbrOldGamerData entity;

    public OldGamerDTO() {
    }

    public OldGamerDTO(long id, MbrOldGamerData entity) {
        this.id = id;
        this.entity = entity;
    }

    public long getId() {
        return id;
    }

    public MbrOldGamerData getEntity() {
        return entity;
    }
}
