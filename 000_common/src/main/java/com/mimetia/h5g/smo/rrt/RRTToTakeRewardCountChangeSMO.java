/*
 * Carries a count change for one member and activity; countChange is a plain int, so it can be
 * negative, and only memberId can be null.
 */
package com.mimetia.h5g.smo.rrt;

public class RRTToTakeRewardCountChangeSMO {
    private Long memberId;
    private int rrtActivityId;
    private int countChange;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getRrtActivityId() { return rrtActivityId; }
    public void setRrtActivityId(int rrtActivityId) { this.rrtActivityId = rrtActivityId; }
    public int getCountChange() { return countChange; }
    public void setCountChange(int countChange) { this.countChange = countChange; }
}
