/*
 * Tracks a member's act total for the day against ascending level thresholds and the state of each
 * level's reward. addAct adds to the total and unlocks at most one new level per call, marking it
 * toTakeReward. takeReward claims an unlocked level by index, moves it to completed and returns
 * its pack. count tallies levels in a given state. levelDayActs must be sorted ascending and
 * levelStates and levelPackRewards filled, as MemberDayActTemplate does, before addAct or
 * takeReward is called.
 */
package com.mimetia.h5g.tasks.aggr;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MemberDayAct {
	
	private Long memberId;
	
	private int dayAct;
	
	/**
	 * Highest threshold unlocked so far; 0 means none yet.
	 */
	private int maxRewardDayAct;
	
	private List<Integer> levelDayActs;
	
	private Map<Integer, ActLevelState> levelStates;
	
	private Map<Integer, Integer> levelPackRewards;
	
	public boolean addAct(int act) {
		dayAct += act;
		// The total still grows after the top threshold is reached, but no further level can
		// unlock.
		if (maxRewardDayAct >= levelDayActs.get(levelDayActs.size() -  1)) {
			return false;
		}
		int nextLevel = 0;
		if (maxRewardDayAct == 0) {
			nextLevel = levelDayActs.get(0);
		}else {
			// Step to the threshold after the last unlocked one. With levels [20, 50, 100],
			// maxRewardDayAct 20 and dayAct rising from 10 to 120, only 50 unlocks on this call;
			// 100 waits for the next addAct.
			nextLevel = levelDayActs.get(levelDayActs.indexOf(maxRewardDayAct) + 1);
		}
		if (dayAct >= nextLevel) {
			levelStates.put(nextLevel, ActLevelState.toTakeReward);
			maxRewardDayAct = nextLevel;
			return true;
		}
		return false;
	}
	
	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getDayAct() {
		return dayAct;
	}

	public void setDayAct(int dayAct) {
		this.dayAct = dayAct;
	}

	public int getMaxRewardDayAct() {
		return maxRewardDayAct;
	}

	public void setMaxRewardDayAct(int maxRewardDayAct) {
		this.maxRewardDayAct = maxRewardDayAct;
	}

	public List<Integer> getLevelDayActs() {
		return levelDayActs;
	}

	public void setLevelDayActs(List<Integer> levelDayActs) {
		this.levelDayActs = levelDayActs;
	}

	public Map<Integer, ActLevelState> getLevelStates() {
		return levelStates;
	}

	public void setLevelStates(Map<Integer, ActLevelState> levelStates) {
		this.levelStates = levelStates;
	}

	public Map<Integer, Integer> getLevelPackRewards() {
		return levelPackRewards;
	}

	public void setLevelPackRewards(Map<Integer, Integer> levelPackRewards) {
		this.levelPackRewards = levelPackRewards;
	}

	public LevelPackReward takeReward(int actIndex) {
		// An index past the end returns null; a negative index makes get throw.
		if (actIndex > levelDayActs.size()-1) {
			return null;
		}
		int level = levelDayActs.get(actIndex);
		ActLevelState actLevelState = levelStates.get(level);
		if (actLevelState == null) {
			return null;
		}
		// Levels that are notAchieved or already completed cannot be claimed.
		if (!actLevelState.equals(ActLevelState.toTakeReward)) {
			return null;
		}
		// Marking the level completed stops the same reward being claimed twice.
		levelStates.put(level, ActLevelState.completed);
		return new LevelPackReward(level, levelPackRewards.get(level));
	}

	/**
	 * Counts levels in the given state, for example how many rewards are still waiting to be
	 * taken.
	 */
	public int count(ActLevelState state) {
		int count = 0;
		Collection<ActLevelState> states = levelStates.values();
		for (ActLevelState st : states) {
			if (state.equals(st)) {
				count ++;
			}
		}
		return count;
	}
	
}
