/*
 * Holds an airdrop activity's time window and its level rewards.
 */
package com.mimetia.h5g.adp.aggr;

import com.mimetia.dml.opcommon.aggr.LevelRewards;
import com.mimetia.dml.opcommon.aggr.LevelRewardsContainer;

/**
 * 空投活动: one reward per progress step, open from startTime (inclusive) to endTime (exclusive).
 */
public class AirdropActivity implements LevelRewardsContainer {

	private long startTime;
	private long endTime;
	private String params;
	/**
	 * Created with the object and never replaced, since there is no setter, so getLevelRewards
	 * always returns this same instance.
	 */
	private LevelRewards levelRewards = new LevelRewards();

	/**
	 * With startTime 100 and endTime 200, now 100 and 199 are open and 200 is not; an endTime at
	 * or below startTime makes every now closed.
	 */
	public boolean activityTime(long now) {
		return startTime <= now && now < endTime;
	}

	@Override
	public LevelRewards getLevelRewards() {
		return levelRewards;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
