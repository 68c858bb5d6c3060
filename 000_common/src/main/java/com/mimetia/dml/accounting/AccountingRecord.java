package com.mimetia.dml.accounting;

/**
 * One deposit or withdrawal: the amount moved (negative for a withdrawal) and the balance after it.
 */
public class AccountingRecord {

	private final long accountingNo;

	private final double accountingAmount;

	private final double balanceAfter;

	AccountingRecord(long accountingNo, double accountingAmount, double balanceAfter) {
		this.accountingNo = accountingNo;
		this.accountingAmount = accountingAmount;
		this.balanceAfter = balanceAfter;
	}

}
