/*
 * Pairs a boxed member id, which can be null, with a primitive global id that defaults to 0.
 */
package com.mimetia.h5g.smo.items;

public class BindSMO {
    private Long memberId;
    private long globalId;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
}
