/*
 * Carries an int status for a member, keyed by both a primitive globalId and a boxed memberId.
 */
package com.mimetia.h5g.smo.ws;

public class MemberStatusSMO {
    private long globalId;
    private Long memberId;
    /**
     * Status is an unconstrained int; any meaning of its values lives outside this class.
     */
    private int status;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
