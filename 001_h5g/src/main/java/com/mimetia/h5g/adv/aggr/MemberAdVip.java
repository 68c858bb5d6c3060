/*
 * Holds one member's ad VIP progress: the current level and experience in LevelAndExpMore, and the
 * levels whose rewards are still to be taken in ToTakeRewardLevels. Both start as fresh instances,
 * and the interface methods read the current level and pending rewards from them.
 */
package com.mimetia.h5g.adv.aggr;

import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.dml.opcommon.aggr.LevelAndExpMoreContainer;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevels;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevelsContainer;

public class MemberAdVip implements LevelAndExpMoreContainer, ToTakeRewardLevelsContainer {
	private Long memberId;
	
	private LevelAndExpMore levelAndExpMore = new LevelAndExpMore();
	
	private ToTakeRewardLevels toTakeRewardLevels = new ToTakeRewardLevels();
	
	public MemberAdVip() {
		
	}

	@Override
	public int countToTakeRewardLevels() {
		return toTakeRewardLevels.countRewards();
	}

	@Override
	public boolean rewardLevelTaken(int level) {
		// A level above the current one counts as not taken; otherwise it is taken unless a
		// pending reward is stored at level - 1, e.g. at level 3 asking about level 2 checks entry
		// 1.
		if (level > levelAndExpMore.getLevel()) {
			return false;
		}
		return !toTakeRewardLevels.hasToTakeRewardForLevel(level - 1);
	}
	
	@Override
	public int nextToTakeRewardLevel() {
		return toTakeRewardLevels.minLevel();
	}
	
	@Override
	public ToTakeRewardLevels getToTakeRewardLevels() {
		return toTakeRewardLevels;
	}
	
	@Override
	public LevelAndExpMore getLevelAndExpMore() {
		return levelAndExpMore;
	}
	
	@Override
	public int getCurrentLevel() {
		return levelAndExpMore.getLevel();
	}
	
	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public void setLevelAndExpMore(LevelAndExpMore levelAndExpMore) {
		this.levelAndExpMore = levelAndExpMore;
	}

	public void setToTakeRewardLevels(ToTakeRewardLevels toTakeRewardLevels) {
		this.toTakeRewardLevels = toTakeRewardLevels;
	}
}
