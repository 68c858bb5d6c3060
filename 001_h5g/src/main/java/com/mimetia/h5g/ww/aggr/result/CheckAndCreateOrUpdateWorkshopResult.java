/*
 * Reports the check on a member's workshop. successByCreate marks a newly made workshop and
 * carries its full configuration and starting slot state, while success(memberId) carries only the
 * id. Either result may then go through byUpdateRewards, which flags that per-level reward states
 * are included and stores them. No failure factory exists, so an instance from the implicit public
 * constructor has success false and every other field at its default.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.ww.aggr.RewardState;

import java.util.Map;

public class CheckAndCreateOrUpdateWorkshopResult {
	/**
	 * The three flags are independent: a created result later passed through byUpdateRewards
	 * reports both byCreate and byUpdateRewards as true.
	 */
	private boolean success;
	private boolean byCreate;
	private boolean byUpdateRewards;
	
	private Long memberId;//创建的时候有
	private String researchFund;//创建的时候有
	private int nextBuyLevel;//创建的时候有
	private String nextBuyPrice;//创建的时候有
	private long dayOfToday;//创建的时候有
	private int highestLevel;//创建的时候有
	private int slotsSize;//创建的时候有
	private Map<Integer, String> levelPrice;//创建的时候有
	private double repeatBuyRatio;//创建的时候有
	private int buyLevelReduction;//创建的时候有
	private int lowestBuyLevelReduction;//创建的时候有
	private Map<Integer, Long> levelInterest;//创建的时候有
	private Map<Integer, Integer> levelDailyInterestActionCount;//创建的时候有
	private int giveIndex;//创建的时候有
	private int giveLevel;//创建的时候有
	private int level;//创建的时候有
	private long startTimeForHarvest;//创建的时候有
	private long interest;//创建的时候有
	private long totalInterest;//创建的时候有
	private long totalInterestNoBuff;//创建的时候有
	private int todayInterestActionLeft;//创建的时候有
	private Map<Integer, RewardState> levelRewardStates;//创建获取更新的时候有，

	/**
	 * Takes twenty-two positional arguments, many of them neighbouring ints, longs or maps of the
	 * same type, so swapped arguments compile silently and the order must match each call site.
	 * The maps are stored by reference, not copied.
	 */
	public static CheckAndCreateOrUpdateWorkshopResult successByCreate(Long memberId,String researchFund,int nextBuyLevel,String nextBuyPrice
			,long dayOfToday,int highestLevel,int slotsSize,Map<Integer, String> levelPrice,double repeatBuyRatio
			,int buyLevelReduction,int lowestBuyLevelReduction,Map<Integer, Long> levelInterest,Map<Integer, Integer> levelDailyInterestActionCount
			,int giveIndex,int giveLevel,int level,long startTimeForHarvest,long interest,long totalInterest
			,long totalInterestNoBuff,int todayInterestActionLeft,Map<Integer, RewardState> levelRewardStates){
		CheckAndCreateOrUpdateWorkshopResult result = new CheckAndCreateOrUpdateWorkshopResult();
		result.success = true;
		result.byCreate = true;
		result.memberId = memberId;
		result.researchFund = researchFund;
		result.nextBuyLevel = nextBuyLevel;
		result.nextBuyPrice = nextBuyPrice;
		result.dayOfToday = dayOfToday;
		result.highestLevel = highestLevel;
		result.slotsSize = slotsSize;
		result.levelPrice = levelPrice;
		result.repeatBuyRatio = repeatBuyRatio;
		result.buyLevelReduction = buyLevelReduction;
		result.lowestBuyLevelReduction = lowestBuyLevelReduction;
		result.levelInterest = levelInterest;
		result.levelDailyInterestActionCount = levelDailyInterestActionCount;
		result.giveIndex = giveIndex;
		result.giveLevel = giveLevel;
		result.level = level;
		result.startTimeForHarvest = startTimeForHarvest;
		result.interest = interest;
		result.totalInterest = totalInterest;
		result.totalInterestNoBuff = totalInterestNoBuff;
		result.todayInterestActionLeft = todayInterestActionLeft;
		result.levelRewardStates = levelRewardStates;
		return result;
	}
	
	/**
	 * Leaves byCreate false and all configuration fields at null or zero, so callers check
	 * isByCreate before reading them.
	 */
	public static CheckAndCreateOrUpdateWorkshopResult success(Long memberId){
		CheckAndCreateOrUpdateWorkshopResult result = new CheckAndCreateOrUpdateWorkshopResult();
		result.success = true;
		result.memberId = memberId;
		return result;
	}
	
	
	public boolean isSuccess() {
		return success;
	}
	public boolean isByCreate() {
		return byCreate;
	}
	public boolean isByUpdateRewards() {
		return byUpdateRewards;
	}
	public Long getMemberId() {
		return memberId;
	}
	public String getResearchFund() {
		return researchFund;
	}
	public int getNextBuyLevel() {
		return nextBuyLevel;
	}
	public String getNextBuyPrice() {
		return nextBuyPrice;
	}
	public long getDayOfToday() {
		return dayOfToday;
	}
	public int getHighestLevel() {
		return highestLevel;
	}
	public int getSlotsSize() {
		return slotsSize;
	}
	public Map<Integer, String> getLevelPrice() {
		return levelPrice;
	}
	public double getRepeatBuyRatio() {
		return repeatBuyRatio;
	}
	public int getBuyLevelReduction() {
		return buyLevelReduction;
	}
	public int getLowestBuyLevelReduction() {
		return lowestBuyLevelReduction;
	}
	public Map<Integer, Long> getLevelInterest() {
		return levelInterest;
	}
	public Map<Integer, Integer> getLevelDailyInterestActionCount() {
		return levelDailyInterestActionCount;
	}
	public int getGiveIndex() {
		return giveIndex;
	}
	public int getGiveLevel() {
		return giveLevel;
	}
	public int getLevel() {
		return level;
	}
	public long getStartTimeForHarvest() {
		return startTimeForHarvest;
	}
	public long getInterest() {
		return interest;
	}
	public long getTotalInterest() {
		return totalInterest;
	}
	public int getTodayInterestActionLeft() {
		return todayInterestActionLeft;
	}
	public Map<Integer, RewardState> getLevelRewardStates() {
		return levelRewardStates;
	}
	/**
	 * The only mutator. It sets byUpdateRewards and replaces levelRewardStates outright, so on a
	 * created result the states given to successByCreate are discarded, and passing null clears
	 * them.
	 */
	public void byUpdateRewards(Map<Integer, RewardState> levelRewardStates){
		byUpdateRewards = true;
		this.levelRewardStates = levelRewardStates;
	}

	/**
	 * Filled only by successByCreate, like totalInterest; on a result from success(memberId) it
	 * reads 0.
	 */
	public long getTotalInterestNoBuff() {
		return totalInterestNoBuff;
	}
}
