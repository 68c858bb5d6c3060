package com.mimetia.h5g.smo.members;

/**
 * Carries a nullable member id with a currency and an amount, both as plain strings. The currency
 * is not the Currency enum, so any text is accepted and no lookup happens here.
 */
public class MemberAmountInfoSMO {
    private Long memberId;
    private String currency;
    private String amount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
}
