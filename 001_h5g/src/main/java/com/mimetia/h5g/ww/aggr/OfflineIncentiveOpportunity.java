/*
 * Carries one offline earnings incentive offer: a generated order id, the action type and the fund
 * amount as a decimal string, set in the constructor and read through getters.
 */
package com.mimetia.h5g.ww.aggr;

public class OfflineIncentiveOpportunity {
	private String incentiveOrderId;
	private IncentiveActionType actionType;
	private String fundAmount;

	public OfflineIncentiveOpportunity(String incentiveOrderId, IncentiveActionType actionType, String fundAmount) {
		super();
		this.incentiveOrderId = incentiveOrderId;
		this.actionType = actionType;
		this.fundAmount = fundAmount;
	}

	public String getIncentiveOrderId() {
		return incentiveOrderId;
	}

	public IncentiveActionType getActionType() {
		return actionType;
	}

	public String getFundAmount() {
		return fundAmount;
	}
}
