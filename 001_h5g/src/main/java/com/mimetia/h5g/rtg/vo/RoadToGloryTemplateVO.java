/*
 * Flattens a road-to-glory template into a list of level rows, pairing each level's score with the
 * reward stored under the same level.
 */
package com.mimetia.h5g.rtg.vo;

import com.mimetia.h5g.rtg.aggr.LevelReward;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoadToGloryTemplateVO {

	private List<LevelVO> levels = new ArrayList<>();

	public RoadToGloryTemplateVO(RoadToGloryTemplate roadToGloryTemplate) {
		Map<Integer, LevelReward> levelRewards = roadToGloryTemplate.getLevelRewards();
		Map<Integer, Integer> levelScores = roadToGloryTemplate.getLevelScores();

		// Row order follows the iteration order of the levelScores map. Levels that have a reward
		// but no score are left out. Scores {1:100, 2:250} with rewards for both give rows
		// (1,100,...) and (2,250,...).
		for (Map.Entry<Integer, Integer> entry : levelScores.entrySet()) {
			int level = entry.getKey();
			int score = entry.getValue();

			// A scored level with no reward yields null here, and getName then throws.
			LevelReward reward = levelRewards.get(level);
			String rewardName = reward.getName();
			String rewardTips = reward.getTips();
			String rewardPic = reward.getPic();
			String rewardPicBg = reward.getPicBg();
			
			levels.add(new LevelVO(level, score, rewardName, rewardTips, rewardPic, rewardPicBg));
		}
	}

	public List<LevelVO> getLevels() {
		return levels;
	}

	public void setLevels(List<LevelVO> levels) {
		this.levels = levels;
	}

}
