package com.mimetia.dml.accounting;

/**
 * A balance in one currency; accountingNo counts the accountings made.
 */
public class Account {

	private String owner;

	private String currency;

	private String name;

	private double balance;

	private long accountingNo;

	public Account(String owner, String currency, String name, double balance) {
		this.owner = owner;
		this.currency = currency;
		this.name = name;
		this.balance = balance;
	}

	/**
	 * null when the amount is negative or more than the balance.
	 */
	public AccountingRecord withdraw(long amount, AccountingSummary summary, long time) {
		if (amount < 0 || amount > balance) {
			return null;
		}
		balance -= amount;
		return new AccountingRecord(++accountingNo, -amount, balance);
	}

	/**
	 * null when the amount is not positive.
	 */
	public AccountingRecord deposit(long amount, AccountingSummary summary, long time) {
		if (amount <= 0) {
			return null;
		}
		balance += amount;
		return new AccountingRecord(++accountingNo, amount, balance);
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public long getAccountingNo() {
		return accountingNo;
	}

}
