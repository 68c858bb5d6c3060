/*
 * Pairs an inviter id with an invited id; both are boxed Longs, so either can be null and must be
 * checked before unboxing.
 */
package com.mimetia.h5g.smo.statistics;

public class MemberInviteSMO {
    private Long inviterId;
    private Long invitedId;

    public Long getInviterId() { return inviterId; }
    public void setInviterId(Long inviterId) { this.inviterId = inviterId; }
    public Long getInvitedId() { return invitedId; }
    public void setInvitedId(Long invitedId) { this.invitedId = invitedId; }
}
