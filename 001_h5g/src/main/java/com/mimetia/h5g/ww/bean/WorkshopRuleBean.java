/*
 * Holds a workshop's rule configuration: the highest level, slot count, buy tuning values, a
 * research fund amount and per-level tables keyed by level for price, interest, daily interest
 * action count, reward rules and crystal price. Only getRewardLevels computes anything; it lists
 * the reward rule levels in ascending order.
 */
package com.mimetia.h5g.ww.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WorkshopRuleBean {

	private int id;

	private int highestLevel;

	private int slotsSize;

	private double repeatBuyRatio;

	private int buyLevelReduction;

	private int lowestBuyLevelReduction;

	/**
	 * Held as a long here, while levelPrice values and the fund fields of the workshop beans are
	 * strings.
	 */
	private long researchFund;

	// level to price
	private Map<Integer, String> levelPrice;

	private Map<Integer, Long> levelInterest;

	private Map<Integer, Integer> levelDailyInterestActionCount;

	/**
	 * Reward rule per level. getRewardLevels builds its sorted level list from this map's keys.
	 */
	private Map<Integer, LevelRewardRuleBean> levelRewardRules;

	/**
	 * Crystal price per level, stored as a long, unlike the string prices in levelPrice.
	 */
	private Map<Integer, Long> levelCrystalPrice;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHighestLevel() {
		return highestLevel;
	}

	public void setHighestLevel(int highestLevel) {
		this.highestLevel = highestLevel;
	}

	public int getSlotsSize() {
		return slotsSize;
	}

	public void setSlotsSize(int slotsSize) {
		this.slotsSize = slotsSize;
	}

	public double getRepeatBuyRatio() {
		return repeatBuyRatio;
	}

	public void setRepeatBuyRatio(double repeatBuyRatio) {
		this.repeatBuyRatio = repeatBuyRatio;
	}

	public int getBuyLevelReduction() {
		return buyLevelReduction;
	}

	public void setBuyLevelReduction(int buyLevelReduction) {
		this.buyLevelReduction = buyLevelReduction;
	}

	public int getLowestBuyLevelReduction() {
		return lowestBuyLevelReduction;
	}

	public void setLowestBuyLevelReduction(int lowestBuyLevelReduction) {
		this.lowestBuyLevelReduction = lowestBuyLevelReduction;
	}

	public long getResearchFund() {
		return researchFund;
	}

	public void setResearchFund(long researchFund) {
		this.researchFund = researchFund;
	}

	public Map<Integer, String> getLevelPrice() {
		return levelPrice;
	}

	public void setLevelPrice(Map<Integer, String> levelPrice) {
		this.levelPrice = levelPrice;
	}

	public Map<Integer, Long> getLevelInterest() {
		return levelInterest;
	}

	public void setLevelInterest(Map<Integer, Long> levelInterest) {
		this.levelInterest = levelInterest;
	}

	public Map<Integer, Integer> getLevelDailyInterestActionCount() {
		return levelDailyInterestActionCount;
	}

	public void setLevelDailyInterestActionCount(Map<Integer, Integer> levelDailyInterestActionCount) {
		this.levelDailyInterestActionCount = levelDailyInterestActionCount;
	}

	public Map<Integer, LevelRewardRuleBean> getLevelRewardRules() {
		return levelRewardRules;
	}

	public void setLevelRewardRules(Map<Integer, LevelRewardRuleBean> levelRewardRules) {
		this.levelRewardRules = levelRewardRules;
	}

	/**
	 * Returns null, not an empty list, when no reward rules are set. Otherwise it returns a new
	 * sorted copy of the keys, so keys {10, 5, 20} give [5, 10, 20], and changing that list leaves
	 * the map untouched.
	 */
	public List<Integer> getRewardLevels() {
		if (this.levelRewardRules == null) {
			return null;
		}
		List<Integer> levelList = new ArrayList<>(this.levelRewardRules.keySet());
		Collections.sort(levelList);
		return levelList;
	}

	public Map<Integer, Long> getLevelCrystalPrice() {
		return levelCrystalPrice;
	}

	public void setLevelCrystalPrice(Map<Integer, Long> levelCrystalPrice) {
		this.levelCrystalPrice = levelCrystalPrice;
	}

}
