/*
 * Mutable holder for a sign-in view: per-day SignDayVO entries keyed by an Integer, a list of
 * SignsRewardVO, and two counters.
 */
package com.mimetia.h5g.nl.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NeoLoginSignVO {
	/**
	 * Both collections start empty rather than null, and the LinkedHashMap keeps days in the order
	 * they are put in.
	 */
	private Map<Integer, SignDayVO> signDays = new LinkedHashMap<>();
	private List<SignsRewardVO> signsRewards = new ArrayList<>();
	/**
	 * 累计签到天数
	 */
	private int sumSignDays;
	/**
	 * 当前是第几天
	 */
	private int currentDay;
	
	public NeoLoginSignVO(){
		
	}
	
	public Map<Integer, SignDayVO> getSignDays() {
		return signDays;
	}
	
	/**
	 * Replaces the map wholesale; the order kept then depends on the map passed in.
	 */
	public void setSignDays(Map<Integer, SignDayVO> signDays) {
		this.signDays = signDays;
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}

	public List<SignsRewardVO> getSignsRewards() {
		return signsRewards;
	}

	public void setSignsRewards(List<SignsRewardVO> signsRewards) {
		this.signsRewards = signsRewards;
	}

	public int getSumSignDays() {
		return sumSignDays;
	}

	public void setSumSignDays(int sumSignDays) {
		this.sumSignDays = sumSignDays;
	}

}
