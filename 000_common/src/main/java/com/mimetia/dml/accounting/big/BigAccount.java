/*
 * Keeps a balance as a plain decimal string and moves it through deposit and withdraw, which parse
 * the amount with BigDecimal, check it and pass the new balance to account. That method stores the
 * new balance, counts the accounting and returns the signed amount and the balance after.
 */
package com.mimetia.dml.accounting.big;

import java.math.BigDecimal;

import com.mimetia.dml.accounting.AccountingSummary;

/**
 * A balance in one currency kept as a decimal string; accountingNo counts the accountings made.
 */
public class BigAccount {

	private String owner;

	private String currency;

	private String name;

	private String balance;

	private long accountingNo;

	public BigAccount(String owner, String currency, String name, String balance) {
		this.owner = owner;
		this.currency = currency;
		this.name = name;
		this.balance = balance;
	}

	private BigDecimal balance() {
		// A null balance counts as zero; a string BigDecimal can't parse throws
		// NumberFormatException, here and for any amount passed in.
		return balance == null ? BigDecimal.ZERO : new BigDecimal(balance);
	}

	/**
	 * null when the amount is negative or more than the balance.
	 */
	public BigAccountingRecord withdraw(String amount, AccountingSummary summary, long time) {
		BigDecimal a = new BigDecimal(amount);
		// compareTo ignores scale, so withdrawing "10.00" from "10" passes, since 10 equals 10.00.
		if (a.signum() < 0 || balance().compareTo(a) < 0) {
			return null;
		}
		// Withdrawing "2.5" from "10" stores "7.5" and records "-2.5".
		return account(balance().subtract(a), a.negate());
	}

	/**
	 * null when the amount is not positive.
	 */
	public BigAccountingRecord deposit(String amount, AccountingSummary summary, long time) {
		BigDecimal a = new BigDecimal(amount);
		if (a.signum() <= 0) {
			return null;
		}
		return account(balance().add(a), a);
	}

	private BigAccountingRecord account(BigDecimal after, BigDecimal amount) {
		// toPlainString keeps exponents out of the stored balance, so 1E+3 is stored as "1000".
		balance = after.toPlainString();
		accountingNo++;
		return new BigAccountingRecord(amount.toPlainString(), balance);
	}

	public boolean balanceMoreThan(String amount) {
		return balance().compareTo(new BigDecimal(amount)) > 0;
	}

	public boolean balanceLessThan(String amount) {
		return balance().compareTo(new BigDecimal(amount)) < 0;
	}

	public boolean balanceMoreThanOrEquals(String amount) {
		return balance().compareTo(new BigDecimal(amount)) >= 0;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public long getAccountingNo() {
		return accountingNo;
	}

}
