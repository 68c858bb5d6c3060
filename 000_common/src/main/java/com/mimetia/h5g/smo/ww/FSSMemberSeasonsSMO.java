/*
 * Pairs a nullable memberId with toTakeLevelRewardCount, an int count that defaults to zero and is
 * not bounded by the class.
 */
package com.mimetia.h5g.smo.ww;

public class FSSMemberSeasonsSMO {
    private Long memberId;
    private int toTakeLevelRewardCount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getToTakeLevelRewardCount() { return toTakeLevelRewardCount; }
    public void setToTakeLevelRewardCount(int toTakeLevelRewardCount) { this.toTakeLevelRewardCount = toTakeLevelRewardCount; }
}
