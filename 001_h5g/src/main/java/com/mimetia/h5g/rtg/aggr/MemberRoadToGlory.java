/*
 * Holds one member's road-to-glory progress: accumulated score, current level, a finished flag,
 * and the levels whose reward is still unclaimed. Score changes only through addScore or
 * setCurrentScore. Level and finished change only through their setters, so the level is never
 * derived from the score here. Claimable levels enter through addRewardToTakeLevels and leave
 * through takeReward, each at most once.
 */
package com.mimetia.h5g.rtg.aggr;

import java.util.HashSet;
import java.util.Set;

public class MemberRoadToGlory {

	private Long memberId;
	
	private long startTime;
	private int currentLevel;
	private int currentScore;
	private boolean finished;
	/**
	 * Levels reached but not yet claimed; the set drops duplicate levels. It stays null after the
	 * no-arg constructor until setRewardToTakeLevels runs, so both adding and taking need it set
	 * first.
	 */
	private Set<Integer> rewardToTakeLevels;

	public MemberRoadToGlory() {
	}

	public MemberRoadToGlory(Long memberId) {
		this.memberId = memberId;
		// Stamped at construction in epoch milliseconds; only the setter changes it.
		this.startTime = System.currentTimeMillis();
		this.rewardToTakeLevels = new HashSet<Integer>();
	}
	
	public void addScore(int score) {
		// Plain int addition with no cap or overflow check.
		this.currentScore += score;
	}
	
	/**
	 * Returns true and removes the level once. A second call for the same level, or a level never
	 * added, returns false.
	 */
	public boolean takeReward(int level) { 
		if (!this.rewardToTakeLevels.contains(level)) {
			return false;
		}
		 
		this.rewardToTakeLevels.remove(level);
		return true;
	}
	
	public int getCurrentScore() {
		return currentScore;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void addRewardToTakeLevels(Set<Integer> levelsToAchived) {
		// Merges into the existing set; a level already pending stays a single entry.
		this.rewardToTakeLevels.addAll(levelsToAchived);
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public Set<Integer> getRewardToTakeLevels() {
		return rewardToTakeLevels;
	}

	public void setRewardToTakeLevels(Set<Integer> rewardToTakeLevels) {
		this.rewardToTakeLevels = rewardToTakeLevels;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public void setCurrentScore(int currentScore) {
		this.currentScore = currentScore;
	}
	
}
