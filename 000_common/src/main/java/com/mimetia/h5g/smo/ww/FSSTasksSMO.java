/*
 * Pairs a nullable memberId with toTakeRewardTaskCount, an int that starts at zero and is set
 * directly rather than incremented.
 */
package com.mimetia.h5g.smo.ww;

public class FSSTasksSMO {
    private Long memberId;
    private int toTakeRewardTaskCount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getToTakeRewardTaskCount() { return toTakeRewardTaskCount; }
    public void setToTakeRewardTaskCount(int toTakeRewardTaskCount) { this.toTakeRewardTaskCount = toTakeRewardTaskCount; }
}
