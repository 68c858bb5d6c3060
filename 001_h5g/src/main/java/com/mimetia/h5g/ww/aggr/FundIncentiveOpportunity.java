/*
 * Carries one fund incentive offer: a generated order id, the action type and the fund amount as a
 * decimal string, all set in the constructor and read through getters.
 */
package com.mimetia.h5g.ww.aggr;

public class FundIncentiveOpportunity {
	private String incentiveOrderId;
	private IncentiveActionType actionType;
	private String fundAmount;

	public FundIncentiveOpportunity(String incentiveOrderId, IncentiveActionType actionType, String fundAmount) {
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
