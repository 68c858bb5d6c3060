/*
 * Holds per-level score thresholds and rewards for the road-to-glory track, and raises a member's
 * level from their score. addLevelTpl fills both maps under the same level key. updateLevel reads
 * the score map to step the member up and records which levels' rewards are now to be taken.
 */
package com.mimetia.h5g.rtg.aggr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RoadToGloryTemplate {
	/**
	 * Both maps are keyed by level; adding a level twice replaces its earlier entry.
	 */
	private Map<Integer, LevelReward> levelRewards = new HashMap<>();
	private Map<Integer, Integer> levelScores = new HashMap<>();

	public void addLevelTpl(int level, int score, String rewardName, String rewardTips, String rewardPic,
			String rewardPicBg, int rewardType, int rewardItemId, int rewardNum, boolean incentive, int incentiveType,
			int incentiveTid, int incentiveNum) {
		levelScores.put(level, score);

		LevelReward levelReward = new LevelReward();
		levelReward.setItemId(rewardItemId);
		levelReward.setName(rewardName);
		levelReward.setTips(rewardTips);
		levelReward.setNum(rewardNum);
		levelReward.setPic(rewardPic);
		levelReward.setPicBg(rewardPicBg);
		levelReward.setType(rewardType);
		levelReward.setIncentive(incentive);
		levelReward.setIncentiveType(incentiveType);
		levelReward.setIncentiveTid(incentiveTid);
		levelReward.setIncentiveNum(incentiveNum);
		levelRewards.put(level, levelReward);
	}

	public void updateLevel(MemberRoadToGlory memberRoadToGlory) {
		Set<Integer> levelsToAchived = new HashSet<>();

		// Example: level 2, score 250 and scores {3:100, 4:200, 5:300} give level 4 and levels {3,
		// 4}; if level 3 had no entry, the member would stay at 2.
		int level = memberRoadToGlory.getCurrentLevel();
		int score = memberRoadToGlory.getCurrentScore();
		// Advance through every consecutive level whose required score has been reached
		for (Integer nextLevelScore = levelScores.get(level + 1); nextLevelScore != null
				&& nextLevelScore <= score; nextLevelScore = levelScores.get(level + 1)) {
			level++;
			levelsToAchived.add(level);
		}

		// With no level reached, the level is set back unchanged and an empty set is passed on.
		memberRoadToGlory.setCurrentLevel(level);
		memberRoadToGlory.addRewardToTakeLevels(levelsToAchived);
	}

	public LevelReward getReward(int level) {
		// Null for a level that was never added.
		return levelRewards.get(level);
	}

	public Map<Integer, LevelReward> getLevelRewards() {
		return levelRewards;
	}

	public void setLevelRewards(Map<Integer, LevelReward> levelRewards) {
		this.levelRewards = levelRewards;
	}

	public Map<Integer, Integer> getLevelScores() {
		return levelScores;
	}

	public void setLevelScores(Map<Integer, Integer> levelScores) {
		this.levelScores = levelScores;
	}

}
