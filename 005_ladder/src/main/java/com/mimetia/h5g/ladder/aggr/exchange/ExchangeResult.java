/*
 * Outcome of redeeming a code. result is a distinct status per case, and message is the key shown
 * to the client. Several failures share the message redeem_code_invalid, so callers that must tell
 * them apart read result instead. Only exchangeSuccess sets itemType and itemId; every other
 * factory leaves both at 0.
 */
package com.mimetia.h5g.ladder.aggr.exchange;

public class ExchangeResult {

	/**
	 * Status that differs for each factory, such as took, code_not_found or exchange_success.
	 */
	private String result;

	/**
	 * Client-facing key; it is the same for most failure cases.
	 */
	private String message;

	private int itemType;

	private int itemId;


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * 已兑换过 repeat_exchange
	 */
	public static ExchangeResult took() {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("repeat_exchange");
		result.setResult("took");
		return result;
	}

	/**
	 * 已兑换过该组内的兑换码 repeat_exchange_group
	 */
	public static ExchangeResult tookSameGroup() {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("repeat_exchange_group");
		result.setResult("took_group");
		return result;
	}

	/**
	 * 找不到该兑换码 redeem_code_invalid
	 */
	public static ExchangeResult codeNotFound() {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("redeem_code_invalid");
		result.setResult("code_not_found");
		return result;
	}

	/**
	 * 兑换码已兑换完 redeem_code_invalid
	 */
	public static ExchangeResult codeUseUp() {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("redeem_code_invalid");
		result.setResult("code_use_up");
		return result;
	}

	/**
	 * 未到兑换时间 redeem_code_invalid
	 */
	public static ExchangeResult codeInvalidTimeEarly() {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("redeem_code_invalid");
		result.setResult("code_InvalidTime_early");
		return result;
	}

	/**
	 * 已过兑换时间 redeem_code_invalid
	 */
	public static ExchangeResult codeInvalidTimeLate() {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("redeem_code_invalid");
		result.setResult("code_InvalidTime_late");
		return result;
	}
	
	/**
	 * 兑换失败 redeem_code_invalid
	 */
	public static ExchangeResult exchangeError() {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("redeem_code_invalid");
		result.setResult("exchange_error");
		return result;
	}

	/**
	 * 兑换成功 success
	 */
	public static ExchangeResult exchangeSuccess(int itemType, int itemId) {
		ExchangeResult result = new ExchangeResult();
		result.setMessage("success");
		result.setResult("exchange_success");
		result.setItemType(itemType);
		result.setItemId(itemId);
		return result;
	}

}
