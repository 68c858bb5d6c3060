/*
 * Builds a crystal reward offer when a member's weapon reaches a new level, with a fresh random
 * order id on each call.
 */
package com.mimetia.h5g.ww.aggr;

import java.util.Map;
import java.util.UUID;

public class NewWeaponIncentiveFactory {
	private Long memberId;
	private int wid;

	public NewWeaponIncentiveFactory() {
		super();
	}

	public NewWeaponIncentiveFactory(Long memberId) {
		super();
		this.memberId = memberId;
	}

	public NewWeaponIncentiveFactory(Long memberId, int wid) {
		super();
		this.memberId = memberId;
		this.wid = wid;
	}

	public NewWeaponIncentive getOpportunity(int newLevel, Map<Integer, Long> levelPrice) {
		// Levels below 2 give no offer; every offer returned carries the ad action.
		if (newLevel < 2) {
			return null;
		} else {
			String incentiveOrderId = UUID.randomUUID().toString();
			IncentiveActionType actionType = IncentiveActionType.sharing;
			actionType = IncentiveActionType.ad;

			Long crystal = 0L;
			// Levels 2 to 10 pay a flat 30. Higher levels pay a fifth of the price stored under
			// newLevel - 2, rounded down: price 1234 at key 10 gives 246 for level 12. A missing
			// price gives 0.
			if (newLevel <= 10) {
				crystal = 30L;
			} else {
				crystal = levelPrice.get(newLevel - 2);
				if (null == crystal) {
					crystal = 0L;
				}
				crystal = crystal / 5L;
			}
			return new NewWeaponIncentive(incentiveOrderId, actionType, crystal);
		}
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getWid() {
		return wid;
	}

	public void setWid(int wid) {
		this.wid = wid;
	}

}
