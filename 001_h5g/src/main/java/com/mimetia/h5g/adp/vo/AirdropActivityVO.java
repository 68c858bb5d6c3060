/*
 * Plain data holder for one airdrop activity: a start/end time pair, per-level rewards, an integer
 * progress value, an order id with the rewards tied to that order, and a jump-parameter string,
 * each read and written through an unchecked getter and setter.
 */
package com.mimetia.h5g.adp.vo;

import com.mimetia.h5g.adp.aggr.Reward;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

/**
 * 空投活动对象
 */
public class AirdropActivityVO {

	private long startTime;
	private long endTime;
	/**
	 * Holds the aggregate Reward type, while rewardsForOrder holds RewardVo, so the two lists are
	 * not interchangeable.
	 */
	private List<Reward> levelRewards;
	private int progress;
	private String inceOrderId;
	private List<RewardVo> rewardsForOrder;
	private String jumpParams;
	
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
	public List<Reward> getLevelRewards() {
		return levelRewards;
	}
	/**
	 * The list reference is stored as given, so the caller and this object share the same list.
	 */
	public void setLevelRewards(List<Reward> levelRewards) {
		this.levelRewards = levelRewards;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public String getInceOrderId() {
		return inceOrderId;
	}
	public void setInceOrderId(String inceOrderId) {
		this.inceOrderId = inceOrderId;
	}
	public List<RewardVo> getRewardsForOrder() {
		return rewardsForOrder;
	}
	public void setRewardsForOrder(List<RewardVo> rewardsForOrder) {
		this.rewardsForOrder = rewardsForOrder;
	}
	public String getJumpParams() {
		return jumpParams;
	}
	public void setJumpParams(String jumpParams) {
		this.jumpParams = jumpParams;
	}
	
}
