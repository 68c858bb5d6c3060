/*
 * Holds one member's ancient-coins balance as a BigAccount tied to a member id; the setters fill
 * it and withdraw hands straight to the account.
 */
package com.mimetia.h5g.account.aggr;

import com.mimetia.dml.accounting.AccountingSummary;
import com.mimetia.dml.accounting.big.BigAccount;
import com.mimetia.dml.accounting.big.BigAccountingRecord;

public class MemberAncientCoinsAccount {

    private Long memberId;

    private BigAccount account;

    /**
     * Delegates with the amount as a string; the account must be set first, or this throws
     * NullPointerException.
     */
    public BigAccountingRecord withdraw(final String amount,final AccountingSummary summary,final long withdrawTime){
        return account.withdraw(amount,summary,withdrawTime);
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public BigAccount getAccount() {
        return account;
    }

    public void setAccount(BigAccount account) {
        this.account = account;
    }
}
