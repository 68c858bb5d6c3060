/*
 * Pairs the id of a drawn reward with its Reward object; both are set only through the
 * constructor.
 */
package com.mimetia.h5g.rlt.aggr;

public class PlayResult {
	private int rewardId;
	private Reward reward;

	public PlayResult(int rewardId, Reward reward) {
		this.rewardId = rewardId;
		this.reward = reward;
	}

	public int getRewardId() {
		return rewardId;
	}

	public Reward getReward() {
		return reward;
	}

}
