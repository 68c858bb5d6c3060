/*
 * Carries one speed-up offer: a generated order id, the action type, the speed-up seconds and
 * multiple, fixed at construction and read through getters.
 */
package com.mimetia.h5g.ww.aggr;

public class SpeedupIncentiveOpportunity {
	private String incentiveOrderId;
	private IncentiveActionType actionType;
	private int secondsForSpeedup;
	/**
	 * SpeedupIncentiveOpportunityFactory always sets 200 seconds and a multiple of 5.
	 */
	private int multipleForSpeedup;

	public SpeedupIncentiveOpportunity(String incentiveOrderId, IncentiveActionType actionType, int secondsForSpeedup,
			int multipleForSpeedup) {
		super();
		this.incentiveOrderId = incentiveOrderId;
		this.actionType = actionType;
		this.secondsForSpeedup = secondsForSpeedup;
		this.multipleForSpeedup = multipleForSpeedup;
	}

	public String getIncentiveOrderId() {
		return incentiveOrderId;
	}

	public IncentiveActionType getActionType() {
		return actionType;
	}

	public int getSecondsForSpeedup() {
		return secondsForSpeedup;
	}

	public int getMultipleForSpeedup() {
		return multipleForSpeedup;
	}
}
