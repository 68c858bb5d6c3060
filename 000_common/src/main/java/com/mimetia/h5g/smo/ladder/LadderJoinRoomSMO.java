/*
 * Carries a single primitive long global id, which is 0 when unset.
 */
package com.mimetia.h5g.smo.ladder;

public class LadderJoinRoomSMO {
    private long globalId;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
}
