/*
 * Wraps one member's diamond balance, keyed by member id, in a BigAccount field named
 * diamondAccount; withdraw forwards to it and returns the resulting record.
 */
package com.mimetia.h5g.account.aggr;

import com.mimetia.dml.accounting.AccountingSummary;
import com.mimetia.dml.accounting.big.BigAccount;
import com.mimetia.dml.accounting.big.BigAccountingRecord;

public class MemberDiamondAccount {

    private Long memberId;
    private BigAccount diamondAccount;

    /**
     * setDiamondAccount must run before this; otherwise the delegation throws
     * NullPointerException.
     */
    public BigAccountingRecord withdraw(final String amount,final AccountingSummary summary,final long withdrawTime){
        return diamondAccount.withdraw(amount,summary,withdrawTime);
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public BigAccount getDiamondAccount() {
        return diamondAccount;
    }

    public void setDiamondAccount(BigAccount diamondAccount) {
        this.diamondAccount = diamondAccount;
    }
}
