/*
 * Keeps a member's unclaimed daily level rewards as counts per level, adds to them as days pass
 * and as the member levels up, and hands them out on claim. putRewards credits rewards using the
 * time and level of the previous put. takeDailyLevelRewards turns the counts into reward entries
 * and clears them, while countRewards and isEmpty report what is pending.
 */
package com.mimetia.h5g.adv.aggr;

import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.dml.time.DayCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员等级每日奖励 
 *
 */
public class MemberDailyLevelRewards {
	/** 会员id */
	private Long memberId;
	
	/** 每等级要领取奖励数量 */
	private Map<Integer, Integer> levelRewardsToTakeCounts = new HashMap<Integer, Integer>();
	
	/** 上次放入等级奖励的时间 */
	private long lastPutRewardsTime;
	
	/** 上次放入等级奖励的级别 */
	private int lastPutLevel;
	
	public int countRewards() {
		// Sums the counts over all levels, e.g. {0=1, 2=2} gives 3.
		int totalCount = 0;
		for (int level : levelRewardsToTakeCounts.keySet()) {
			int count = levelRewardsToTakeCounts.get(level);
			totalCount += count;
		}
		return totalCount;
	}
	
	public boolean putRewards(int currentLevel, long currTime) {
		// A zero time marks a member with no put yet: the first put credits one reward at level 0
		// whatever the current level, and records the level and time.
		if (lastPutRewardsTime == 0) {
			levelRewardsToTakeCounts.put(0, 1);
			lastPutLevel = currentLevel;
			lastPutRewardsTime = currTime;
			return true;
		}
		
		boolean newRewards = false;
		DayCounter dayCounter = new DayCounter(lastPutRewardsTime);
		// On the same day after a level-up, one pending reward moves from currentLevel - 1 to
		// currentLevel, and currentLevel's count is set to 1. This happens only when currentLevel
		// - 1 has an entry; the last put level moves to currentLevel and the time is unchanged.
		if (!dayCounter.isNewDay(currTime)) {
			if (currentLevel > lastPutLevel) {
				Integer lastLevelCount = levelRewardsToTakeCounts.get(currentLevel - 1);
				if (lastLevelCount != null) {
					levelRewardsToTakeCounts.put(currentLevel - 1, lastLevelCount - 1);
					levelRewardsToTakeCounts.put(currentLevel, 1);
					lastPutLevel = currentLevel;
					return true;
				}
			}
		}
		// Each pass advances the counter one day with increaseCount; the pass that ends the loop
		// credits currentLevel and every earlier pass credits lastPutLevel, e.g. three passes give
		// lastPutLevel 2 and currentLevel 1. When isNewDay is false at the start, the loop does
		// not run and the method returns false.
		while (dayCounter.isNewDay(currTime)) {
			dayCounter.increaseCount();
			if (!dayCounter.isNewDay(currTime)) {
				Integer count = levelRewardsToTakeCounts.get(currentLevel);
				if (count == null) {
					count = 0;
				}
				levelRewardsToTakeCounts.put(currentLevel, count + 1);
			} else {
				Integer count = levelRewardsToTakeCounts.get(lastPutLevel);
				if (count == null) {
					count = 0;
				}
				levelRewardsToTakeCounts.put(lastPutLevel, count + 1);
			}
			
			newRewards = true;
		}
		if (newRewards) {
			lastPutLevel = currentLevel;
			lastPutRewardsTime = currTime;
			return true;
		}
		return false;
	}
	
	/**
	 * 领取累积的每日等级奖励，领取后清空
	 * 
	 * @param dailyLevelRewards
	 * @return
	 */
	public List<SimpleReward> takeDailyLevelRewards(List<SimpleReward> dailyLevelRewards) {
		// With nothing pending this returns null, not an empty list, so callers must check for
		// null.
		if (levelRewardsToTakeCounts.isEmpty()) {
			return null;
		}
		
		List<SimpleReward> rewards = new ArrayList<SimpleReward>();
		for (int level : levelRewardsToTakeCounts.keySet()) {
			int count = levelRewardsToTakeCounts.get(level);
			for (int i = 0; i < count; i++) {
				// Each reward is looked up by level index in the given list, so the list needs an
				// entry for every level with a pending count.
				rewards.add(dailyLevelRewards.get(level));
			}
		}
		levelRewardsToTakeCounts.clear();
		
		return rewards;
	}
	
	/**
	 * A level whose count dropped to 0 in a same-day move keeps its entry, so this can return
	 * false while countRewards returns 0.
	 */
	public boolean isEmpty() {
		return levelRewardsToTakeCounts.isEmpty();
	}
	
	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	
	public Map<Integer, Integer> getLevelRewardsToTakeCounts() {
		return levelRewardsToTakeCounts;
	}

	public void setLevelRewardsToTakeCounts(Map<Integer, Integer> levelRewardsToTakeCounts) {
		this.levelRewardsToTakeCounts = levelRewardsToTakeCounts;
	}

	public long getLastPutRewardsTime() {
		return lastPutRewardsTime;
	}

	public void setLastPutRewardsTime(long lastPutRewardsTime) {
		this.lastPutRewardsTime = lastPutRewardsTime;
	}

	public int getLastPutLevel() {
		return lastPutLevel;
	}

	public void setLastPutLevel(int lastPutLevel) {
		this.lastPutLevel = lastPutLevel;
	}
}
