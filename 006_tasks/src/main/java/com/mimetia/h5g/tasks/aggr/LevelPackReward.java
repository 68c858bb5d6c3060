/*
 * Pairs a day-act level threshold with the reward pack id mapped to it. MemberDayAct.takeReward
 * returns one when that level's reward is claimed.
 */
package com.mimetia.h5g.tasks.aggr;

public class LevelPackReward {
	
	private int level;
	
	private int rewardPackId;

	public LevelPackReward() {
		super();
	}

	public LevelPackReward(int level, int rewardPackId) {
		super();
		this.level = level;
		this.rewardPackId = rewardPackId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRewardPackId() {
		return rewardPackId;
	}

	public void setRewardPackId(int rewardPackId) {
		this.rewardPackId = rewardPackId;
	}
	

}
