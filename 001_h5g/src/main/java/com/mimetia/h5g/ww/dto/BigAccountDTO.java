/*
 * Holds an accounting number and a balance string whose fractional part is cut off at the first
 * dot, both when it is set and when it is read.
 */
package com.mimetia.h5g.ww.dto;

public class BigAccountDTO {

	private long accountingNo;

	private String balance;

	public long getAccountingNo() {
		return accountingNo;
	}

	public void setAccountingNo(long accountingNo) {
		this.accountingNo = accountingNo;
	}

	public String getBalance() {
		// For example, "12.50" becomes "12" and "7" stays "7". A null balance throws
		// NullPointerException here.
		int i = balance.indexOf(".");
		if (i != -1) {
			return balance.substring(0, i);
		}
		return balance;
	}

	public void setBalance(String balance) {
		int i = balance.indexOf(".");
		if (i != -1) {
			this.balance = balance.substring(0, i);
		} else {
			this.balance = balance;
		}
	}

}
