/*
 * Models one bought-reward activity as a list of levels. Each level carries a gold threshold, a
 * reward, a background string and a params string, held in four parallel structures that addLevel
 * extends together, so index i in each refers to the same level. getLevelGolds reads thresholds
 * back by index, isActive tests a time against the inclusive start–end window, and the other
 * accessors expose or replace each structure.
 */
package com.mimetia.h5g.bgw.aggr;

import com.mimetia.dml.opcommon.aggr.LevelNeedExps;
import com.mimetia.dml.opcommon.aggr.LevelNeedExpsContainer;
import com.mimetia.dml.opcommon.aggr.LevelRewards;
import com.mimetia.dml.opcommon.aggr.LevelRewardsContainer;

import java.util.ArrayList;
import java.util.List;

public class BoughtRewardActivity
implements LevelRewardsContainer, LevelNeedExpsContainer{

	private int id;
	private LevelRewards levelRewards;
	private LevelNeedExps levelNeedGolds;

	private List<String> firstInvestBgList;
	private List<String> firstInvestParamsList;

	private long startTime;
	private long endTime;

	private String firstInvestMain;
	private boolean desktop;

	/**
	 * Delegates to getTotalExpsNeedForLevel on the gold table; addLevel or setLevelNeedGods must
	 * have filled that table first, since the field starts null.
	 */
	public int getLevelGolds(int level){
		return levelNeedGolds.getTotalExpsNeedForLevel(level);
	}

	public void addLevel(int levelGold,
		int rewardType, int rewardTid, int rewardNum, boolean rewardMerge,
		String firstInvestBg,String firstInvestParams,String firstInvestMain){

		// Each structure is created on first use, so a fresh activity has null lists until the
		// first addLevel call.
		if(levelRewards == null){
			levelRewards = new LevelRewards();
		}
		// The stored element is this package's Reward type, which is what lets the controller cast
		// entries from getLevelRewards back to it.
		levelRewards.addReward(new Reward(rewardType, rewardTid, rewardNum, rewardMerge));

		if(levelNeedGolds == null){
			levelNeedGolds = new LevelNeedExps();
		}
		levelNeedGolds.addExp(levelGold);

		if(firstInvestBgList == null){
			firstInvestBgList = new ArrayList<>();
		}
		firstInvestBgList.add(firstInvestBg);

		if(firstInvestParamsList == null){
			firstInvestParamsList = new ArrayList<>();
		}
		firstInvestParamsList.add(firstInvestParams);
	}

	public boolean isActive(long currTime){
		// Both ends count: with startTime 100 and endTime 200, times 100 and 200 are active and
		// 201 is not.
		return currTime >= startTime && currTime <= endTime;
	}

	@Override
	public LevelRewards getLevelRewards() {
		return levelRewards;
	}

	@Override
	public LevelNeedExps getLevelNeedExps() {
		return levelNeedGolds;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevelRewards(LevelRewards levelRewards) {
		this.levelRewards = levelRewards;
	}

	/**
	 * Returns the same object as getLevelNeedExps.
	 */
	public LevelNeedExps getLevelNeedGods() {
		return levelNeedGolds;
	}

	public void setLevelNeedGods(LevelNeedExps levelNeedGolds) {
		this.levelNeedGolds = levelNeedGolds;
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

	public List<String> getFirstInvestBgList() {
		return firstInvestBgList;
	}

	public void setFirstInvestBgList(List<String> firstInvestBgList) {
		this.firstInvestBgList = firstInvestBgList;
	}

	public List<String> getFirstInvestParamsList() {
		return firstInvestParamsList;
	}

	public void setFirstInvestParamsList(List<String> firstInvestParamsList) {
		this.firstInvestParamsList = firstInvestParamsList;
	}

	public String getFirstInvestMain() {
		return firstInvestMain;
	}

	public void setFirstInvestMain(String firstInvestMain) {
		this.firstInvestMain = firstInvestMain;
	}

    public boolean isDesktop() {
        return desktop;
    }

    public void setDesktop(boolean desktop) {
        this.desktop = desktop;
    }
}
