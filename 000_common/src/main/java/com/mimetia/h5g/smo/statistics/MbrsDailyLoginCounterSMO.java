/*
 * Pairs a nullable member id with an int count named for today's logins, which reads 0 when never
 * set.
 */
package com.mimetia.h5g.smo.statistics;

public class MbrsDailyLoginCounterSMO {
    private Long memberId;
    private int loginTimesToday;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getLoginTimesToday() { return loginTimesToday; }
    public void setLoginTimesToday(int loginTimesToday) { this.loginTimesToday = loginTimesToday; }
}
