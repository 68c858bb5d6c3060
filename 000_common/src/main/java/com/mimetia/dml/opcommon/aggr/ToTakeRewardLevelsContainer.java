/*
 * Default queries over a holder's pending reward levels, each delegating to
 * getToTakeRewardLevels(), so that method must not return null.
 */
package com.mimetia.dml.opcommon.aggr;

public interface ToTakeRewardLevelsContainer {

	ToTakeRewardLevels getToTakeRewardLevels();

	default int countToTakeRewardLevels() {
		return getToTakeRewardLevels().countRewards();
	}

	/**
	 * Also true for a level that never had a reward to take, since only pending levels are
	 * checked.
	 */
	default boolean rewardLevelTaken(int level) {
		return !getToTakeRewardLevels().hasToTakeRewardForLevel(level);
	}

	default int nextToTakeRewardLevel() {
		return getToTakeRewardLevels().minLevel();
	}

}
