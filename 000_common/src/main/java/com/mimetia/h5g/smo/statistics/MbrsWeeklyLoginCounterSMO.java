/*
 * Pairs a nullable member id with an int count named for this week's logins, which reads 0 when
 * never set.
 */
package com.mimetia.h5g.smo.statistics;

public class MbrsWeeklyLoginCounterSMO {
    private Long memberId;
    private int loginTimesWeek;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getLoginTimesWeek() { return loginTimesWeek; }
    public void setLoginTimesWeek(int loginTimesWeek) { this.loginTimesWeek = loginTimesWeek; }
}
