/*
 * Pairs a nullable member id with an int count named for today's sharing, which reads 0 when never
 * set.
 */
package com.mimetia.h5g.smo.statistics;

public class MbrsDailySharingCounterSMO {
    private Long memberId;
    private int sharingTimesToday;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getSharingTimesToday() { return sharingTimesToday; }
    public void setSharingTimesToday(int sharingTimesToday) { this.sharingTimesToday = sharingTimesToday; }
}
