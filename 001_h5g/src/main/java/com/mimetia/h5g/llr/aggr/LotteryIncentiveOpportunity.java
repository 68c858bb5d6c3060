/*
 * Result of asking whether an incentive may be granted. Success comes only from the two-argument
 * constructor, which also sets the order id and action type. Each static method marks one error
 * flag and leaves the id and type null. Callers check the flags first; IncentiveResult.success
 * then reads the id and type off a successful instance.
 */
package com.mimetia.h5g.llr.aggr;

import com.mimetia.h5g.ww.aggr.IncentiveActionType;

public class LotteryIncentiveOpportunity {
	
	private String incentiveOrderId;
	
	private IncentiveActionType actionType;
	
	private boolean success;
	
	private boolean useTypeError;
	
	private boolean hasFreeNumError;
	
	private boolean hitMaxDrawError;
	
	public static LotteryIncentiveOpportunity unSuccessWithUseTypeError() {
		LotteryIncentiveOpportunity opportunity = new LotteryIncentiveOpportunity();
		opportunity.useTypeError = true;
		return opportunity;
	}
	
	public static LotteryIncentiveOpportunity unSuccessWithHasFreeNumError() {
		LotteryIncentiveOpportunity opportunity = new LotteryIncentiveOpportunity();
		opportunity.hasFreeNumError = true;
		return opportunity;
	}
	
	public static LotteryIncentiveOpportunity unSuccessWithHitMaxDrawError() {
		LotteryIncentiveOpportunity opportunity = new LotteryIncentiveOpportunity();
		opportunity.hitMaxDrawError = true;
		return opportunity;
	}
	
	/**
	 * Leaves every flag false and both references null. Such an object reports neither success nor
	 * any listed error.
	 */
	public LotteryIncentiveOpportunity() {
		
	}
	
	/**
	 * The only path that sets success to true. The arguments are stored as given, without null
	 * checks.
	 */
	public LotteryIncentiveOpportunity(String incentiveOrderId, IncentiveActionType actionType) {
		this.incentiveOrderId = incentiveOrderId;
		this.actionType = actionType;
		this.success = true;
	}

	public String getIncentiveOrderId() {
		return incentiveOrderId;
	}

	public IncentiveActionType getActionType() {
		return actionType;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isUseTypeError() {
		return useTypeError;
	}

	public boolean isHasFreeNumError() {
		return hasFreeNumError;
	}

	public boolean isHitMaxDrawError() {
		return hitMaxDrawError;
	}

}
