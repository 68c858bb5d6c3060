/*
 * Simple holder that pairs a member id with a reward rate id, exposed through getters and setters.
 */
package com.mimetia.h5g.lrd.aggr;

public class MemberRewardRate {

    /**
     * Boxed, so this can be null, while rateId defaults to 0.
     */
    private Long memberId;
    private int rateId;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getRateId() {
        return rateId;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }
}
