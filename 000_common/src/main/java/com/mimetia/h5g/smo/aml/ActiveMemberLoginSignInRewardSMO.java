/*
 * Carries a member id, boxed and null until set, and a receive count that defaults to 0.
 */
package com.mimetia.h5g.smo.aml;

public class ActiveMemberLoginSignInRewardSMO
{
    private Long memberId;
    private int receiveCount;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getReceiveCount () { return receiveCount; }
    public void setReceiveCount (int receiveCount) { this.receiveCount = receiveCount; }
}
