/*
 * Tracks, per member, the state of each level's reward and moves it one step at a time from locked
 * to available to taken. The constructor keeps the given map and updates it in place, while
 * getLevelRewardStates returns a copy.
 */
package com.mimetia.h5g.ww.aggr;

import java.util.HashMap;
import java.util.Map;

public class Rewards {
	private Long memberId;
	private Map<Integer, RewardState> levelRewardStates;

	public Rewards(Long memberId, Map<Integer, RewardState> levelRewardStates) {
		super();
		this.memberId = memberId;
		this.levelRewardStates = levelRewardStates;
	}

	public Map<Integer, RewardState> getLevelRewardStates() {
		return new HashMap<Integer, RewardState>(levelRewardStates);
	}

	/**
	 * Only a locked level becomes available; a missing, available or taken level returns false and
	 * is left unchanged.
	 */
	public boolean unlock(int level) {
		RewardState levelRewardState = levelRewardStates.get(level);
		if (RewardState.locked.equals(levelRewardState)) {
			levelRewardStates.put(level, RewardState.available);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Claims only available rewards, so through these methods a level's reward is taken at most
	 * once.
	 */
	public boolean takeReward(int level) {
		RewardState levelRewardState = levelRewardStates.get(level);
		if (RewardState.available.equals(levelRewardState)) {
			levelRewardStates.put(level, RewardState.taken);
			return true;
		} else {
			return false;
		}
	}

	public Long getMemberId() {
		return memberId;
	}
}
