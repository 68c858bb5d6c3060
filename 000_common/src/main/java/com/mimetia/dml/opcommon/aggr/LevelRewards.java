package com.mimetia.dml.opcommon.aggr;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewards by index: reward i is for reaching level i + 1, or for progress step i.
 */
public class LevelRewards {

	private List<Reward> rewardList = new ArrayList<>();

	public void addReward(Reward reward) {
		rewardList.add(reward);
	}

	/**
	 * null past the last reward.
	 */
	public Reward getReward(int index) {
		return index >= 0 && index < rewardList.size() ? rewardList.get(index) : null;
	}

	@SuppressWarnings("unchecked")
	public <R extends Reward> List<R> getRewardList() {
		return (List<R>) rewardList;
	}

}
