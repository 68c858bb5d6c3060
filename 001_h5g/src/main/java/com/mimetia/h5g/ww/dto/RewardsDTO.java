/*
 * Stores Rewards as a Long id plus a map from int keys to RewardState. toEntity passes both
 * straight to the Rewards constructor.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.RewardState;
import com.mimetia.h5g.ww.aggr.Rewards;

import java.util.Map;

public class RewardsDTO {
	private Long id;
	/**
	 * This map has no default, so a document without it gives the Rewards constructor null.
	 */
	private Map<Integer, RewardState> levelRewardStates;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Map<Integer, RewardState> getLevelRewardStates() {
		return levelRewardStates;
	}
	public void setLevelRewardStates(Map<Integer, RewardState> levelRewardStates) {
		this.levelRewardStates = levelRewardStates;
	}
	public Rewards toEntity(){
		Rewards r = new Rewards(id, levelRewardStates);
		return r;
	}
}
