/*
 * Tracks one member's state in one bought-reward activity: a running purchase total, a
 * level-with-surplus object and the set of levels whose reward is still to be taken. bought only
 * adds to the total. Nothing here moves the level or the pending levels; callers reach those
 * through their getters and change them on those objects.
 */
package com.mimetia.h5g.bgw.aggr;

import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.dml.opcommon.aggr.LevelAndExpMoreContainer;
import com.mimetia.dml.opcommon.aggr.Progress;
import com.mimetia.dml.opcommon.aggr.ProgressContainer;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevels;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevelsContainer;

public class MemberBoughtReward
implements ProgressContainer, LevelAndExpMoreContainer, ToTakeRewardLevelsContainer{

	private Long memberId;

	private int activityId;

	private int totalBought;
	/**
	 * Both objects start non-null so a fresh record can be read at once; the setters can replace
	 * them, even with null.
	 */
	private LevelAndExpMore levelAndRMBMore = new LevelAndExpMore();
	private ToTakeRewardLevels toTakeRewardLevels = new ToTakeRewardLevels();

	public ToTakeRewardLevels getToTakeRewardLevels() {
		return toTakeRewardLevels;
	}

	public LevelAndExpMore getLevelAndExpMore(){
		return levelAndRMBMore;
	}

	@Override
	public Progress getProgress() {
		// Builds a new Progress from the current level on every call, so callers get a snapshot
		// rather than a live view.
		return new Progress(levelAndRMBMore.getLevel());
	}

	public void bought(int money){
		this.totalBought += money;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getTotalBought() {
		return totalBought;
	}

	public void setTotalBought(int totalBought) {
		this.totalBought = totalBought;
	}

	public LevelAndExpMore getLevelAndRMBMore() {
		return levelAndRMBMore;
	}

	public void setLevelAndRMBMore(LevelAndExpMore levelAndRMBMore) {
		this.levelAndRMBMore = levelAndRMBMore;
	}

	public void setToTakeRewardLevels(ToTakeRewardLevels toTakeRewardLevels) {
		this.toTakeRewardLevels = toTakeRewardLevels;
	}

}
