/*
 * Carries a one-off action type for a player, identified by a primitive global id that reads 0
 * when unset and by a boxed member id that reads null when unset.
 */
package com.mimetia.h5g.smo.act;

public class OneshotActionSMO
{
    private long globalId;
    private Long memberId;
    private String type;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public String getType () { return type; }
    public void setType (String type) { this.type = type; }
}
