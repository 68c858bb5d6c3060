/*
 * Response bean for the level-reward query, holding rewards grouped by an integer key, a list of
 * progress values and a reward flag.
 */
package com.mimetia.h5g.lrr.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LevelRewardResult {
	/**
	 * LinkedHashMap keeps the keys in insertion order when the map is serialized.
	 */
	private Map<Integer, List<RewardVo>> rewards = new LinkedHashMap<Integer, List<RewardVo>>();
	private List<Integer> progress = new ArrayList<Integer>();//当前级数
	/**
	 * Boolean.FALSE unboxes, so the flag starts as false.
	 */
	private boolean reward = Boolean.FALSE;
	
	public Map<Integer, List<RewardVo>> getRewards() {
		return rewards;
	}
	public void setRewards(Map<Integer, List<RewardVo>> rewards) {
		this.rewards = rewards;
	}
	public List<Integer> getProgress() {
		return progress;
	}
	public void setProgress(List<Integer> progress) {
		this.progress = progress;
	}
	public boolean isReward() {
		return reward;
	}
	public void setReward(boolean reward) {
		this.reward = reward;
	}
	
}
