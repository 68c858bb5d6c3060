package com.mimetia.h5g.smo.mc;

/**
 * Pairs a nullable member id with an int count that starts at 0.
 */
public class MonthlyCardHintSMO {
    private Long memberId;
    private int count;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
