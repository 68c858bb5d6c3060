/*
 * Plain data holder for a draw view, with no logic of its own. Each getter returns its field and
 * each setter replaces it. Values are stored as given, with no range checks, so nothing here keeps
 * luckValue at or below maxLuckValue.
 */
package com.mimetia.h5g.ld.vo;

import com.mimetia.h5g.vo.RewardVoParm;

import java.util.ArrayList;
import java.util.List;

public class LuckDraw1Vo {
	
	private String jumpParams;
	
	private int luckValue;
	
	private int maxLuckValue;
	
	/**
	 * Starts as an empty ArrayList, so getRewards returns a non-null list until setRewards is
	 * called. setRewards stores the caller's list reference itself, which means later changes to
	 * that list show through here, and null can be stored.
	 */
	private List<RewardVoParm> rewards = new ArrayList<>();
	
	private int counts;
	
	private int exchangeType;
	
	private int exchangeRate;
	
	private int button;
	
	private int hide;
	
	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public String getJumpParams() {
		return jumpParams;
	}

	public void setJumpParams(String jumpParams) {
		this.jumpParams = jumpParams;
	}

	public int getLuckValue() {
		return luckValue;
	}

	public void setLuckValue(int luckValue) {
		this.luckValue = luckValue;
	}

	public int getMaxLuckValue() {
		return maxLuckValue;
	}

	public void setMaxLuckValue(int maxLuckValue) {
		this.maxLuckValue = maxLuckValue;
	}

	public List<RewardVoParm> getRewards() {
		return rewards;
	}

	public void setRewards(List<RewardVoParm> rewards) {
		this.rewards = rewards;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public int getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

	public int getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}

}
