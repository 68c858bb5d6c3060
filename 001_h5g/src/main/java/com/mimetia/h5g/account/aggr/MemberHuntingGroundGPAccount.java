/*
 * Holds a member id and an amount. HuntingGroundGPAccountService inserts one with amount 0 when a
 * member has none, and its DTO copies both fields.
 */
package com.mimetia.h5g.account.aggr;

public class MemberHuntingGroundGPAccount {

    private Long memberId;
    private Long amount;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }
}
