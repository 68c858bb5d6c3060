/*
 * Holds a member id and an online total, both primitive longs, so neither can be null and unset
 * ones read 0.
 */
package com.mimetia.h5g.smo.statistics;

public class MemberDayOnlineStatSMO {
    private long memberId;
    private long totalOnlineTimes;

    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public long getTotalOnlineTimes() { return totalOnlineTimes; }
    public void setTotalOnlineTimes(long totalOnlineTimes) { this.totalOnlineTimes = totalOnlineTimes; }
}
