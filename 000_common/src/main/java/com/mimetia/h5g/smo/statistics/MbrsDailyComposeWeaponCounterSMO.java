/*
 * Pairs a nullable member id with an int count named for today's weapon compositions; the count
 * reads 0 when never set.
 */
package com.mimetia.h5g.smo.statistics;

public class MbrsDailyComposeWeaponCounterSMO {
    private Long memberId;
    private int composeWeaponTimesToday;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getComposeWeaponTimesToday() { return composeWeaponTimesToday; }
    public void setComposeWeaponTimesToday(int composeWeaponTimesToday) { this.composeWeaponTimesToday = composeWeaponTimesToday; }
}
