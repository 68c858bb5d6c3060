/*
 * Records a member id, a level and two participation flags. level is a boxed Long here, while
 * ParticipateFirstWinSMO uses Integer and FirstWinOpportunitySMO uses an int levelId, so values
 * need conversion between them.
 */
package com.mimetia.h5g.smo.htg;

public class MemberHTGFirstWinStateSMO
{
    private Long memberId;
    private Long level;
    private boolean participated;
    private boolean bountyParticipated;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public Long getLevel () { return level; }
    public void setLevel (Long level) { this.level = level; }

    public boolean isParticipated () { return participated; }
    public void setParticipated (boolean participated) { this.participated = participated; }

    public boolean isBountyParticipated () { return bountyParticipated; }
    public void setBountyParticipated (boolean bountyParticipated) { this.bountyParticipated = bountyParticipated; }
}
