/*
 * Holds one offer to earn a ticket: a generated order id identifying the offer and its action
 * type. The shown factory uses ad or sharing as the type, and both fields are set only by the
 * constructor.
 */
package com.mimetia.h5g.rlt.aggr;

import com.mimetia.h5g.ww.aggr.IncentiveActionType;

public class TicketIncentiveOpportunity {
	private String incentiveOrderId;
	private IncentiveActionType actionType;

	public TicketIncentiveOpportunity() {
	}

	public TicketIncentiveOpportunity(String incentiveOrderId, IncentiveActionType actionType) {
		this.incentiveOrderId = incentiveOrderId;
		this.actionType = actionType;
	}

	public String getIncentiveOrderId() {
		return incentiveOrderId;
	}

	public IncentiveActionType getActionType() {
		return actionType;
	}

}
