package com.mimetia.dml.accounting.big;

/**
 * One deposit or withdrawal: the amount moved (negative for a withdrawal) and the balance after it.
 */
public class BigAccountingRecord {

	private String accountingAmount;

	private String balanceAfter;

	BigAccountingRecord(String accountingAmount, String balanceAfter) {
		this.accountingAmount = accountingAmount;
		this.balanceAfter = balanceAfter;
	}

	public String getAccountingAmount() {
		return accountingAmount;
	}

	public String getBalanceAfter() {
		return balanceAfter;
	}

}
