package com.mimetia.dml.opcommon.aggr;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * The reward indexes reached whose rewards are not taken yet.
 */
public class ToTakeRewardLevels {

	private Set<Integer> levelsToTakeReward = new TreeSet<>();

	public void addLevel(int level) {
		levelsToTakeReward.add(level);
	}

	/**
	 * false when the level has no reward to take.
	 */
	public boolean takeLevel(int level) {
		return levelsToTakeReward.remove(level);
	}

	public int countRewards() {
		return levelsToTakeReward.size();
	}

	public boolean hasToTakeRewardForLevel(int level) {
		return levelsToTakeReward.contains(level);
	}

	/**
	 * -1 when there is none.
	 */
	public int minLevel() {
		int min = -1;
		for (int level : levelsToTakeReward) {
			if (min < 0 || level < min) {
				min = level;
			}
		}
		return min;
	}

	public Collection<Integer> getLevelsToTakeReward() {
		return levelsToTakeReward;
	}

}
