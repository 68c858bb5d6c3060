/*
 * Carries one reward offer for a new weapon level: a generated order id, the action type and the
 * crystal amount, fixed at construction and read through getters.
 */
package com.mimetia.h5g.ww.aggr;

public class NewWeaponIncentive {
	private String incentiveOrderId;
	private IncentiveActionType actionType;
	private long crystal;

	public NewWeaponIncentive(String incentiveOrderId, IncentiveActionType actionType, long crystal) {
		super();
		this.incentiveOrderId = incentiveOrderId;
		this.actionType = actionType;
		this.crystal = crystal;
	}

	public String getIncentiveOrderId() {
		return incentiveOrderId;
	}

	public IncentiveActionType getActionType() {
		return actionType;
	}

	public long getCrystal() {
		return crystal;
	}
}
