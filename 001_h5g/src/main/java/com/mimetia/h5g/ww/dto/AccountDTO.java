/*
 * Pairs an accounting number with a balance, both held as long.
 */
package com.mimetia.h5g.ww.dto;

public class AccountDTO {

    private long accountingNo;
    private long balance;

    public long getAccountingNo() {
        return accountingNo;
    }

    public void setAccountingNo(long accountingNo) {
        this.accountingNo = accountingNo;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
