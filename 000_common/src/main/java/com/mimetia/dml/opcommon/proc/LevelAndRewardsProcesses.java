package com.mimetia.dml.opcommon.proc;

import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.dml.opcommon.aggr.LevelAndExpMoreContainer;
import com.mimetia.dml.opcommon.aggr.LevelNeedExps;
import com.mimetia.dml.opcommon.aggr.LevelNeedExpsContainer;
import com.mimetia.dml.opcommon.aggr.LevelRewardsContainer;
import com.mimetia.dml.opcommon.aggr.Progress;
import com.mimetia.dml.opcommon.aggr.ProgressContainer;
import com.mimetia.dml.opcommon.aggr.Reward;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevelsContainer;

/**
 * Levels gained by exp, and rewards by index: reward i is for reaching level i + 1, or for
 * progress step i. A null reward means none.
 */
public class LevelAndRewardsProcesses {

	public void addRewards(LevelRewardsContainer rewards, Reward... toAdd) {
		for (Reward reward : toAdd) {
			rewards.getLevelRewards().addReward(reward);
		}
	}

	/**
	 * Adds exp and raises the level while the exp reaches what the level needs, up to the last
	 * level.
	 */
	public void updateLevelByExpGain(LevelNeedExpsContainer needExps, LevelAndExpMoreContainer levelAndExp, int exp) {
		gain(needExps.getLevelNeedExps(), levelAndExp.getLevelAndExpMore(), exp, false, null, null);
	}

	/**
	 * As updateLevelByExpGain, and each level reached that has a reward puts that reward to take.
	 */
	public void updateLevelByExpGainAndToTakeReward(LevelNeedExpsContainer needExps, LevelRewardsContainer rewards,
			LevelAndExpMoreContainer levelAndExp, int exp, ToTakeRewardLevelsContainer toTake) {
		gain(needExps.getLevelNeedExps(), levelAndExp.getLevelAndExpMore(), exp, false, rewards, toTake);
	}

	/**
	 * As updateLevelByExpGain, but passing the last level starts again from level 0.
	 */
	public void updateLevelRewindByExpGain(LevelNeedExpsContainer needExps, LevelAndExpMoreContainer levelAndExp, int exp) {
		gain(needExps.getLevelNeedExps(), levelAndExp.getLevelAndExpMore(), exp, true, null, null);
	}

	private void gain(LevelNeedExps needExps, LevelAndExpMore levelAndExp, int exp, boolean rewind,
			LevelRewardsContainer rewards, ToTakeRewardLevelsContainer toTake) {
		int level = levelAndExp.getLevel();
		int more = levelAndExp.getExpMore() + exp;
		boolean canRewind = rewind && needExps.getTotalExpsNeedForLevel(needExps.levelsCount()) > 0;
		while (level < needExps.levelsCount() && more >= needExps.levelExp(level)) {
			more -= needExps.levelExp(level);
			if (toTake != null && rewards.getLevelRewards().getReward(level) != null) {
				toTake.getToTakeRewardLevels().addLevel(level);
			}
			level++;
			if (canRewind && level == needExps.levelsCount()) {
				level = 0;
			}
		}
		levelAndExp.setLevel(level);
		levelAndExp.setExpMore(more);
	}

	/**
	 * The reward of index level if it is to take, which is then taken.
	 */
	@SuppressWarnings("unchecked")
	public <R extends Reward> R takeReward(int level, LevelRewardsContainer rewards, ToTakeRewardLevelsContainer toTake) {
		return toTake.getToTakeRewardLevels().takeLevel(level) ? (R) rewards.getLevelRewards().getReward(level) : null;
	}

	/**
	 * Makes one progress step and puts its reward to take.
	 */
	public <R extends Reward> R steppingProgressAndToTakeReward(LevelRewardsContainer rewards, ProgressContainer progress,
			ToTakeRewardLevelsContainer toTake) {
		int step = progress.getProgress().getValue();
		R reward = steppingProgressAndTakeReward(rewards, progress);
		if (reward != null) {
			toTake.getToTakeRewardLevels().addLevel(step);
		}
		return reward;
	}

	/**
	 * Makes one progress step and returns its reward; nothing once the progress is completed.
	 */
	public <R extends Reward> R steppingProgressAndTakeReward(LevelRewardsContainer rewards, ProgressContainer progress) {
		R reward = getRewardForProgress(rewards, progress);
		if (reward != null) {
			Progress p = progress.getProgress();
			p.setValue(p.getValue() + 1);
		}
		return reward;
	}

	/**
	 * The reward of the next progress step.
	 */
	@SuppressWarnings("unchecked")
	public <R extends Reward> R getRewardForProgress(LevelRewardsContainer rewards, ProgressContainer progress) {
		return (R) rewards.getLevelRewards().getReward(progress.getProgress().getValue());
	}

	public boolean progressCompleated(LevelRewardsContainer rewards, ProgressContainer progress) {
		return progress.getProgress().getValue() >= rewards.getLevelRewards().getRewardList().size();
	}

}
