/*
 * Holds the ad VIP rule set and answers per-level questions about it: resource id, level-up
 * reward, daily reward, buffs, jump links and daily ad cap. Experience thresholds and resources
 * come from Levels, and level-up rewards sit in a LevelRewards container filled in the
 * constructor. The other per-level lists are indexed directly by level number. Lookups past the
 * end of a list return null, or 0 for the ad cap, rather than failing. Daily rewards pending in
 * MemberDailyLevelRewards are turned into reward lists here, either as a preview or by taking
 * them.
 */
package com.mimetia.h5g.adv.aggr;

import com.mimetia.dml.opcommon.aggr.LevelNeedExps;
import com.mimetia.dml.opcommon.aggr.LevelNeedExpsContainer;
import com.mimetia.dml.opcommon.aggr.LevelRewards;
import com.mimetia.dml.opcommon.aggr.LevelRewardsContainer;
import com.mimetia.dml.opcommon.aggr.SimpleReward;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告vip规则
 *
 */
public class AdVipRule implements LevelNeedExpsContainer, LevelRewardsContainer {
	/** 等级 */
	private Levels levels;
	
	/** 等级奖励 */
	private LevelRewards levelRewards;
	
	/** 每日等级奖励 */
	private List<SimpleReward> dailyLevelRewards;
	
	/** 每等级buff */
	private List<List<Integer>> levelBuffs;
	
	/** 每等级跳转 */
	private List<List<Integer>> levelJumpLinks;
	
	/** 每等级最大每日广告数 */
	private List<Integer> maxDailyAdCounts;
	
	/** 初始等级的奖励 */
	private LevelReward initialLevelReward;
	
	public AdVipRule(Levels levels, List<LevelReward> levelSimpleRewardsList, List<SimpleReward> dailyLevelRewards, List<List<Integer>> levelBuffs, List<List<Integer>> levelJumpLinks, List<Integer> maxDailyAdCounts, LevelReward initialLevelReward) {
		this.levels = levels;
		levelRewards = new LevelRewards();
		// Rewards are added in list order, so list position n ends up serving level n + 1 in
		// levelReward.
		for (LevelReward rwd : levelSimpleRewardsList) {
			levelRewards.addReward(rwd);
		}
		this.dailyLevelRewards = dailyLevelRewards;
		this.levelBuffs = levelBuffs;
		this.levelJumpLinks = levelJumpLinks;
		this.maxDailyAdCounts = maxDailyAdCounts;
		this.initialLevelReward = initialLevelReward;
		
	}
	
	/**
	 * 把会员累积的每日等级奖励转换为奖励列表（不清空）
	 * 
	 * @param memberDailyLevelRewards
	 * @return
	 */
	public List<SimpleReward> toRewardsForDailyLevelRewards(MemberDailyLevelRewards memberDailyLevelRewards) {
		List<SimpleReward> rewards = new ArrayList<SimpleReward>();
		Map<Integer, Integer> levelRewardsToTakeCounts = memberDailyLevelRewards.getLevelRewardsToTakeCounts();
		// Each level's pending count becomes that many copies of the daily reward at that level's
		// index, e.g. counts {0=1, 2=2} yield [daily[0], daily[2], daily[2]]; the member's counts
		// are left as they are.
		for (int level : levelRewardsToTakeCounts.keySet()) {
			int count = levelRewardsToTakeCounts.get(level);
			for (int i = 0; i < count; i++) {
				rewards.add(dailyLevelRewards.get(level));
			}
		}
		return rewards;
	}
	
	/**
	 * 获取此等级的资源id
	 * 
	 * @param level
	 * @return
	 */
	public String levelRes(int level) {
		return levels.levelRes(level);
	}
	
	/**
	 * 此等级能获得的奖励
	 * 
	 * @param level
	 * @return
	 */
	public LevelReward levelReward(int level) {
		// Level 0 has no entry in the container and uses the separate initial reward; any other
		// level n reads position n - 1, so level 3 reads position 2.
		if (level == 0) {
			return initialLevelReward;
		}
		return (LevelReward) levelRewards.getReward(level - 1);
	}
	
	/**
	 * 获取等级奖励容器
	 * 
	 * @return
	 */
	public LevelRewards getLevelRewards() {
		return levelRewards;
	}
	
	@Override
	public LevelNeedExps getLevelNeedExps() {
		return levels.getLevelNeedExps();
	}
	
	/**
	 * 领取每日等级奖励
	 * 
	 * @param memberDailyLevelRewards
	 * @return
	 */
	public List<SimpleReward> takeDailyLevelRewards(MemberDailyLevelRewards memberDailyLevelRewards) {
		// Unlike toRewardsForDailyLevelRewards, this clears the member's pending counts, and
		// returns null when none were pending.
		return memberDailyLevelRewards.takeDailyLevelRewards(dailyLevelRewards);
	}
	
	/**
	 * 总共多少等级
	 * 
	 * @return
	 */
	public int levelsCount() {
		return levels.levelsCount();
	}
	
	/**
	 * 获取该等级的跳转
	 * 
	 * @param level
	 * @return
	 */
	public List<Integer> levelJumpLinks(int level) {
		// Indexed directly by level with no offset, unlike levelReward; a level at or past the
		// list size yields null.
		if (level >= levelJumpLinks.size()) {
			return null;
		}
		return levelJumpLinks.get(level);
	}
	
	/**
	 * 获取该等级的buff
	 * 
	 * @param level
	 * @return
	 */
	public List<Integer> levelBuffs(int level) {
		if (level >= levelBuffs.size()) {
			return null;
		}
		return levelBuffs.get(level);
	}
	
	/**
	 * 每日等级奖励
	 * 
	 * @param level
	 * @return
	 */
	public SimpleReward levelDailyLevelRewards(int level) {
		if (level >= dailyLevelRewards.size()) {
			return null;
		}
		return dailyLevelRewards.get(level);
	}
	
	/**
	 * 该等级的最大每日广告数，未配置时为0
	 * 
	 * @param level
	 * @return
	 */
	public int levelMaxDailyAdCount(int level) {
		// An unconfigured level gets 0, and a cap of 0 passed to MemberDailyAdCount.updateAndCheck
		// refuses every ad.
		if (level >= maxDailyAdCounts.size()) {
			return 0;
		}
		return maxDailyAdCounts.get(level);
	}

	public Levels getLevels() {
		return levels;
	}

	public void setLevels(Levels levels) {
		this.levels = levels;
	}

	public List<SimpleReward> getDailyLevelRewards() {
		return dailyLevelRewards;
	}

	public void setDailyLevelRewards(List<SimpleReward> dailyLevelRewards) {
		this.dailyLevelRewards = dailyLevelRewards;
	}

	public List<List<Integer>> getLevelBuffs() {
		return levelBuffs;
	}

	public void setLevelBuffs(List<List<Integer>> levelBuffs) {
		this.levelBuffs = levelBuffs;
	}

	public List<List<Integer>> getLevelJumpLinks() {
		return levelJumpLinks;
	}

	public void setLevelJumpLinks(List<List<Integer>> levelJumpLinks) {
		this.levelJumpLinks = levelJumpLinks;
	}

	public void setLevelRewards(LevelRewards levelRewards) {
		this.levelRewards = levelRewards;
	}

	public List<Integer> getMaxDailyAdCounts() {
		return maxDailyAdCounts;
	}

	public void setMaxDailyAdCounts(List<Integer> maxDailyAdCounts) {
		this.maxDailyAdCounts = maxDailyAdCounts;
	}

	public LevelReward getInitialLevelReward() {
		return initialLevelReward;
	}

	public void setInitialLevelReward(LevelReward initialLevelReward) {
		this.initialLevelReward = initialLevelReward;
	}
}
