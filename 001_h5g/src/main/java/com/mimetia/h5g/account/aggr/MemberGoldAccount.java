/*
 * Ties a member id to the BigAccount holding that member's gold, built by the no-argument
 * constructor and filled through setters; withdraw forwards to goldAccount and returns its record.
 */
package com.mimetia.h5g.account.aggr;

import com.mimetia.dml.accounting.AccountingSummary;
import com.mimetia.dml.accounting.big.BigAccount;
import com.mimetia.dml.accounting.big.BigAccountingRecord;

public class MemberGoldAccount {

    private Long memberId;
    private BigAccount goldAccount;

    public MemberGoldAccount() {
    }

    /**
     * Needs setGoldAccount to have been called first; with goldAccount null this throws
     * NullPointerException.
     */
    public BigAccountingRecord withdraw(final String amount,final AccountingSummary summary,final long withdrawTime){
        return goldAccount.withdraw(amount,summary,withdrawTime);
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public BigAccount getGoldAccount() {
        return goldAccount;
    }

    public void setGoldAccount(BigAccount goldAccount) {
        this.goldAccount = goldAccount;
    }
}
