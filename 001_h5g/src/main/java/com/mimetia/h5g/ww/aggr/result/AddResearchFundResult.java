/*
 * Reports the outcome of adding research fund for a member. The private constructor makes the two
 * static factories the only way to build one, and with no setters the fields are fixed once built.
 */
package com.mimetia.h5g.ww.aggr.result;

public class AddResearchFundResult {
	private boolean success;
	private Long memberId;
	private long accountingNo;
	private String balance;
	private String addedResearchFundAmount;
	private AddResearchFundResult(){}
	/**
	 * A failed result has a null member id, an accounting number of 0 and null Strings, so callers
	 * check isSuccess before reading them.
	 */
	public static AddResearchFundResult unSuccess(){
		return new AddResearchFundResult();
	}
	public static AddResearchFundResult success(Long memberId,long accountingNo,String balance,String addedResearchFundAmount){
		AddResearchFundResult result = new AddResearchFundResult();
		result.success = true;
		result.memberId = memberId;
		result.accountingNo = accountingNo;
		result.balance = balance;
		result.addedResearchFundAmount = addedResearchFundAmount;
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
	public String getBalance() {
		return balance;
	}
	public String getAddedResearchFundAmount() {
		return addedResearchFundAmount;
	}
}
