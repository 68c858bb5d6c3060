/*
 * Links an inviter id and an invited id, both nullable Longs, with an avatar string; it has the
 * fields of MemberInviteSMO plus avatar.
 */
package com.mimetia.h5g.smo.statistics;

public class InvitedMemberUpdateSMO {
    private Long inviterId;
    private Long invitedId;
    private String avatar;

    public Long getInviterId() { return inviterId; }
    public void setInviterId(Long inviterId) { this.inviterId = inviterId; }
    public Long getInvitedId() { return invitedId; }
    public void setInvitedId(Long invitedId) { this.invitedId = invitedId; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
