/*
 * Per-member, per-reward draw record holding the set of ids already drawn, an accumulated
 * progress, a limit id and a compose count. generateId builds a key such as "42_7" from the two
 * ids. reset starts a new round: it swaps in a new empty set and zeroes nextLimitId, but leaves
 * progress and composeNum unchanged.
 */
package com.mimetia.h5g.llr.aggr;

import java.util.HashSet;
import java.util.Set;

public class LotteryRewardRecord {
	
	private Long memberId;
	
	private int rewardId;
	/**
	 * 已经抽取的奖励id
	 */
	private Set<Integer> lotteryRecords = new HashSet<>();
	
	private int progress;
	/**
	 * 上次抽到的限定奖励Id
	 */
	private int nextLimitId;
	
	/**
	 * 合成数量
	 */
	private int composeNum;
	
	public static String generateId(Long memberId, int rewardId) {
		return memberId + "_" + rewardId;
	}
	
	/**
	 * A new HashSet is assigned rather than clearing the old one, so a set obtained earlier
	 * through getLotteryRecords keeps its entries.
	 */
	public void reset() {
		this.lotteryRecords = new HashSet<>();
		this.nextLimitId = 0;
	}
	
	/**
	 * Adds without bounds, so a negative value lowers progress. Very large sums wrap around in int
	 * arithmetic.
	 */
	public void addProgress(int value) {
		this.progress += value;
	}
	
	public void increaseComposeNum() {
		this.composeNum++;
	}
	
	public LotteryRewardRecord() {
		
	}
	
	/**
	 * Sets only the two ids. The record set starts empty and every counter starts at 0.
	 */
	public LotteryRewardRecord(Long memberId, int rewardId) {
		this.memberId = memberId;
		this.rewardId = rewardId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getRewardId() {
		return rewardId;
	}

	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}

	public Set<Integer> getLotteryRecords() {
		return lotteryRecords;
	}

	public void setLotteryRecords(Set<Integer> lotteryRecords) {
		this.lotteryRecords = lotteryRecords;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getNextLimitId() {
		return nextLimitId;
	}

	public void setNextLimitId(int nextLimitId) {
		this.nextLimitId = nextLimitId;
	}

	public int getComposeNum() {
		return composeNum;
	}

	public void setComposeNum(int composeNum) {
		this.composeNum = composeNum;
	}

}
