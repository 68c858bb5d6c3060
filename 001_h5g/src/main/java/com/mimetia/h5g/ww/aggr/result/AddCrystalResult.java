/*
 * Carries the outcome of adding crystals for one member. unSuccess gives a bare instance whose
 * flag is false. success fills the member id, accounting number and balance, and here the balance
 * is a long rather than a String.
 */
package com.mimetia.h5g.ww.aggr.result;

public class AddCrystalResult {
	private boolean success;
	private Long memberId;
	private long accountingNo;
	private long balance;
	public static AddCrystalResult unSuccess(){
		return new AddCrystalResult();
	}
	public static AddCrystalResult success(Long memberId,long accountingNo,long balance){
		AddCrystalResult result = new AddCrystalResult();
		result.success = true;
		result.memberId = memberId;
		result.accountingNo = accountingNo;
		result.balance = balance;
		return result;
	}
	public boolean isSuccess() {
		return success;
	}
	public Long getMemberId() {
		return memberId;
	}
	public long getAccountingNo() {
		return accountingNo;
	}
	public long getBalance() {
		return balance;
	}
}
