/*
 * Holds one season's configuration: time window, length in days, experience table, per-level
 * rewards and passport costs. It creates per-member MemberSeason records and pays out level
 * rewards. takeReward reads the member's claim marker for one reward track and moves it up to the
 * member's current level. It then returns the rewards for every level in between. Calling it again
 * without a level gain therefore returns nothing.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirearmsSeason {

	private int id;
	
	private String desc;
	
	private String weaponShow;
	
	private RewardVo showReward;
	
	private int days;
	
	private long startTime;
	
	private long endTime;
	
	private int vipCost;
	
	private ExpLevels expLevels;
	
	private Map<Integer, LevelReward> levelRewards;
	
	private String params;
	
	private boolean legacy;

	private int advancedLevel;

	private int advPassportCost;
	private int advUltraPassportCost;
	private int unlockCard;

	public FirearmsSeason() {
		// New instances count as legacy until setLegacy(false) is called, and legacy changes how
		// VIP_OR_AD rewards are gated and paced in takeReward.
		legacy = true;
	}

	public boolean isNewbieSeason() {
		return id == 1;
	}
	
	public boolean inTime(long currTime) {
		// Both bounds are exclusive, so a time equal to startTime or endTime is outside the
		// season.
		return currTime > startTime && currTime < endTime;
	}
	
	public MemberSeason createSeasonWithDays(Long memberId, long currTime) {
		MemberSeason memberSeason = new MemberSeason();
		memberSeason.setDesc(desc);
		// The 24L factor forces long arithmetic; 30 days gives 2,592,000,000 ms, which would
		// overflow an int.
		memberSeason.setFinishTime(currTime + days * 24L * 60L * 60L * 1000L);
		memberSeason.setMemberId(memberId);
		memberSeason.setLevelAndExpMore(new LevelAndExpMore());
		memberSeason.setSeasonId(id);
		return memberSeason;
	}
	
	public MemberSeason createSeasonWithEndtime(Long memberId) {
		MemberSeason memberSeason = new MemberSeason();
		memberSeason.setDesc(desc);
		// Unlike createSeasonWithDays, every member gets the same finish time whenever they join.
		memberSeason.setFinishTime(endTime);
		memberSeason.setMemberId(memberId);
		memberSeason.setLevelAndExpMore(new LevelAndExpMore());
		memberSeason.setSeasonId(id);
		return memberSeason;
	}
	
	//for all rewards
	public List<Reward> takeReward(MemberSeason memberSeason, LevelReward.Type lvrType) {
		// Starting at 0 and -1 means a track that is not open leaves the loop empty, so the result
		// is an empty list.
		int originLevel = 0;
		int toLevel = -1;
		switch (lvrType) {
		case NORMAL:
			originLevel = memberSeason.getRewardLevel();
			toLevel = memberSeason.getLevelAndExpMore().getLevel();
			// The marker moves before the list is built, so these levels count as claimed even if
			// the caller later fails to deliver them.
			memberSeason.setRewardLevel(toLevel);
			break;
		case VIP_OR_AD:
			// Legacy seasons pay this track only when VIP is open; non-legacy seasons pay it
			// regardless of VIP.
			if (isLegacy() && !memberSeason.isVipOpen()) {
				break;
			}
			originLevel = memberSeason.getVipRewardLevel();
			if (isLegacy()) {
				toLevel = memberSeason.getLevelAndExpMore().getLevel();	
			} else {
				// Non-legacy seasons advance one level per call; with vipRewardLevel 2 and level
				// 5, toLevel is 3 and only level 3's rewards are returned.
				toLevel = Math.min(memberSeason.getLevelAndExpMore().getLevel(), originLevel + 1);
			}
			memberSeason.setVipRewardLevel(toLevel);
			break;
		case ADVANCED:
			// When advanced is not open, the advanced marker stays unchanged and no rewards are
			// given.
			if (memberSeason.isAdvanceOpen()) {
				originLevel = memberSeason.getAdvRewardLevel();
				toLevel = memberSeason.getLevelAndExpMore().getLevel();
				memberSeason.setAdvRewardLevel(toLevel);
			}
			break;
		}
		
		List<Reward> rewards = new ArrayList<>();
		
		// Rewards for level i + 1 are taken, so origin 2 and toLevel 5 pay levels 3, 4 and 5;
		// levelRewards must hold an entry for each such level.
		for (int i = originLevel; i < toLevel; i++) {
			LevelReward lr = levelRewards.get(i + 1);
			switch (lvrType) {
			case NORMAL:
				rewards.add(lr.getReward());
				break;
			case VIP_OR_AD:
				if (isLegacy() && !memberSeason.isVipOpen()) {
					break;
				}
				// The VIP track adds two rewards per level, and so does the advanced track.
				rewards.add(lr.getVipReward1());
				rewards.add(lr.getVipReward2());
				break;
			case ADVANCED:
				if (memberSeason.isAdvanceOpen()) {
					rewards.add(lr.getAdvancedReward());
					rewards.add(lr.getAdvancedReward1());
				}
				break;
			}
			
		}
		
		return rewards;
	}
	
	public int getNextLevelExp(MemberSeason memberSeason) {
		// Looks up the experience needed for the member's next level in this season's table.
		int nextLevel = memberSeason.nextLevel();
		return expLevels.levelExp(nextLevel);
	}
	
	public int getMaxLevel() {
		return expLevels.getMaxLevel();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWeaponShow() {
		return weaponShow;
	}

	public void setWeaponShow(String weaponShow) {
		this.weaponShow = weaponShow;
	}

	public RewardVo getShowReward() {
		return showReward;
	}

	public void setShowReward(RewardVo showReward) {
		this.showReward = showReward;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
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

	public int getVipCost() {
		return vipCost;
	}

	public void setVipCost(int vipCost) {
		this.vipCost = vipCost;
	}

	public ExpLevels getExpLevels() {
		return expLevels;
	}

	public void setExpLevels(ExpLevels expLevels) {
		this.expLevels = expLevels;
	}

	public Map<Integer, LevelReward> getLevelRewards() {
		return levelRewards;
	}

	public void setLevelRewards(Map<Integer, LevelReward> levelRewards) {
		this.levelRewards = levelRewards;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public boolean isLegacy() {
		return legacy;
	}

	public void setLegacy(boolean legacy) {
		this.legacy = legacy;
	}

	public int getAdvancedLevel() {
		return advancedLevel;
	}

	public void setAdvancedLevel(int advancedLevel) {
		this.advancedLevel = advancedLevel;
	}

	public int getAdvPassportCost() {
		return advPassportCost;
	}

	public void setAdvPassportCost(int advPassportCost) {
		this.advPassportCost = advPassportCost;
	}

	public int getAdvUltraPassportCost() {
		return advUltraPassportCost;
	}

	public void setAdvUltraPassportCost(int advUltraPassportCost) {
		this.advUltraPassportCost = advUltraPassportCost;
	}

	public int getUnlockCard() {
		return unlockCard;
	}

	public void setUnlockCard(int unlockCard) {
		this.unlockCard = unlockCard;
	}
}
