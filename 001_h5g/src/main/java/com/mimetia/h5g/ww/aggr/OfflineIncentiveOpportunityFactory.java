/*
 * Offers a member a multiplied payout of funds earned while offline, and keeps the base amount in
 * offlineFund until it is reset.
 */
package com.mimetia.h5g.ww.aggr;

import java.math.BigDecimal;
import java.util.UUID;

public class OfflineIncentiveOpportunityFactory {
	private Long memberId;
	private long offlineFund;

	public OfflineIncentiveOpportunityFactory() {
		super();
	}

	public OfflineIncentiveOpportunityFactory(Long memberId) {
		super();
		this.memberId = memberId;
	}

	public OfflineIncentiveOpportunity getOpportunity(long amount) {
		// Non-positive amounts give null. Otherwise the base amount is stored, replacing any
		// earlier one, and the offer quotes it times five as a plain string, so 120 becomes "600".
		if (amount <= 0) {
			return null;
		} else {
			String incentiveOrderId = UUID.randomUUID().toString();
			IncentiveActionType actionType = IncentiveActionType.ad;
			this.offlineFund = amount;
			return new OfflineIncentiveOpportunity(incentiveOrderId, actionType,
					new BigDecimal(amount).multiply(new BigDecimal(5)).toPlainString());
		}
	}

	public long getOfflineFund() {
		return offlineFund;
	}

	public void resetOfflineFund() {
		this.offlineFund = 0;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public void setOfflineFund(long offlineFund) {
		this.offlineFund = offlineFund;
	}

}
