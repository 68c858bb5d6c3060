/*
 * Carries only a primitive global id, which reads 0 when never set.
 */
package com.mimetia.h5g.smo.team;

public class TeamWeaponRecommendInvalidSMO {
    private long globalId;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
}
