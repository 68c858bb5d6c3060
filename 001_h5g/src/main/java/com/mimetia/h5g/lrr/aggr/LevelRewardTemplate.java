/*
 * Plain bean for one level-reward template row: id, level, reward id, number, and the rewards to
 * show as both a raw string and a list.
 */
package com.mimetia.h5g.lrr.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

public class LevelRewardTemplate {
	private int id;
	private int level;
	private int rewardId;
	private int number;
	/**
	 * Nothing in this class turns this string into showRewardList; the two fields are set
	 * separately.
	 */
	private String showReward;
	/**
	 * Starts as an empty list, not null, so callers can add to it without a null check.
	 */
	private List<RewardVo> showRewardList = new ArrayList<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRewardId() {
		return rewardId;
	}

	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getShowReward() {
		return showReward;
	}

	public void setShowReward(String showReward) {
		this.showReward = showReward;
	}

	public List<RewardVo> getShowRewardList() {
		return showRewardList;
	}

	public void setShowRewardList(List<RewardVo> showRewardList) {
		this.showRewardList = showRewardList;
	}
	
}
