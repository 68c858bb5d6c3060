package com.mimetia.h5g.smo.mall;

/**
 * Carries only a boxed member id, which stays null until setMemberId is called.
 */
public class DailyFirstPurchaseSMO {
    private Long memberId;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
}
