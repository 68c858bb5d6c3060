/*
 * Flattens a member's road-to-glory record into level, score, a finished flag and the levels with
 * rewards still to take; with no record every field keeps its default of zero, false or an empty
 * set.
 */
package com.mimetia.h5g.rtg.vo;

import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;

import java.util.HashSet;
import java.util.Set;

/**
 * A member's road-to-glory progress; a member with no record shows level 0 and score 0.
 */
public class MemberRoadToGloryVO {

	private int currentLevel;
	private int currentScore;
	private boolean finished;
	private Set<Integer> rewardToTakeLevels = new HashSet<>();

	public MemberRoadToGloryVO(MemberRoadToGlory rtg) {
		if (rtg == null) {
			return;
		}
		this.currentLevel = rtg.getCurrentLevel();
		this.currentScore = rtg.getCurrentScore();
		this.finished = rtg.isFinished();
		// A null set from the record leaves the empty default in place, so getRewardToTakeLevels
		// never returns null.
		if (rtg.getRewardToTakeLevels() != null) {
			this.rewardToTakeLevels = rtg.getRewardToTakeLevels();
		}
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public int getCurrentScore() {
		return currentScore;
	}

	public boolean isFinished() {
		return finished;
	}

	public Set<Integer> getRewardToTakeLevels() {
		return rewardToTakeLevels;
	}
}
