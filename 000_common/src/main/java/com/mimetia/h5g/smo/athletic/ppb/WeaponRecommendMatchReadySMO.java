/*
 * Carries a member id, a type string and a match-ready flag as a mutable bean, storing each value
 * as given with no checks.
 */
package com.mimetia.h5g.smo.athletic.ppb;

public class WeaponRecommendMatchReadySMO
{
    /**
     * A boxed Long, so it stays null until set, whereas matchReady is a primitive that reads
     * false.
     */
    private Long memberId;
    private String type;
    private boolean matchReady;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public String getType () { return type; }
    public void setType (String type) { this.type = type; }

    public boolean isMatchReady () { return matchReady; }
    public void setMatchReady (boolean matchReady) { this.matchReady = matchReady; }
}
