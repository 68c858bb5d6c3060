/*
 * Holds the saved state of a weapon workshop's interest manager as plain mutable fields and turns
 * it back into the domain object. toEntity passes the two per-level maps and the day value to the
 * entity constructor, then copies every other field through setters. It hands over its own map
 * references rather than copies, so whatever the entity does with them shares these maps.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.WeaponWorkshopInterestManager;

import java.util.HashMap;
import java.util.Map;

public class WeaponWorkshopInterestManagerDTO {
	private Map<Integer, Long> levelInterest;
	private long startTimeForHarvest;
	private Map<Integer, Long> interests;
	private int workshopLevel;
	private long totalInterest;
	private Map<Integer, Integer> levelDailyInterestActionCount;
	private int todayInterestActionLeft;
	private long dayOfToday;
	private long endTimeForSpeedup;
	private int multipleForSpeedup;
	/**
	 * Starts at 1 instead of Java's default 0.0, so a DTO whose buff is never set gives the entity
	 * a buff of 1.
	 */
	private double interestRateBuff=1;

	/**
	 * Starting with empty maps means toEntity passes non-null maps unless a setter later stores
	 * null in one.
	 */
	public WeaponWorkshopInterestManagerDTO() {
		this.levelInterest = new HashMap<Integer, Long>();
		this.interests = new HashMap<Integer, Long>();
		this.levelDailyInterestActionCount = new HashMap<Integer, Integer>();
	}

	/**
	 * Builds the entity in two steps. levelInterest, levelDailyInterestActionCount and dayOfToday
	 * go to the constructor; the remaining eight fields are applied afterwards with setters. Any
	 * field added to this DTO must also be copied here, or the entity silently keeps that field's
	 * default.
	 */
	public WeaponWorkshopInterestManager toEntity() {
		WeaponWorkshopInterestManager entity = new WeaponWorkshopInterestManager(this.levelInterest, this.levelDailyInterestActionCount,
				this.dayOfToday);
		// Unlike the other two maps, interests is not a constructor argument and reaches the
		// entity only through this setter.
		entity.setInterests(interests);
		entity.setStartTimeForHarvest(this.startTimeForHarvest);
		entity.setTodayInterestActionLeft(this.todayInterestActionLeft);
		entity.setTotalInterest(this.totalInterest);
		entity.setWorkshopLevel(this.workshopLevel);
		entity.setEndTimeForSpeedup(this.endTimeForSpeedup);
		entity.setMultipleForSpeedup(this.multipleForSpeedup);
		entity.setInterestRateBuff(this.interestRateBuff);
		return entity;
	}

	public int getMultipleForSpeedup() {
		return multipleForSpeedup;
	}

	public void setMultipleForSpeedup(int multipleForSpeedup) {
		this.multipleForSpeedup = multipleForSpeedup;
	}

	public long getEndTimeForSpeedup() {
		return endTimeForSpeedup;
	}

	public void setEndTimeForSpeedup(long endTimeForSpeedup) {
		this.endTimeForSpeedup = endTimeForSpeedup;
	}

	public Map<Integer, Long> getLevelInterest() {
		return levelInterest;
	}

	/**
	 * Replaces the map reference outright; passing null here means toEntity hands null to the
	 * entity constructor.
	 */
	public void setLevelInterest(Map<Integer, Long> levelInterest) {
		this.levelInterest = levelInterest;
	}

	public long getStartTimeForHarvest() {
		return startTimeForHarvest;
	}

	public void setStartTimeForHarvest(long startTimeForHarvest) {
		this.startTimeForHarvest = startTimeForHarvest;
	}

	public Map<Integer, Long> getInterests() {
		return interests;
	}

	public void setInterests(Map<Integer, Long> interests) {
		this.interests = interests;
	}

	public int getWorkshopLevel() {
		return workshopLevel;
	}

	public void setWorkshopLevel(int workshopLevel) {
		this.workshopLevel = workshopLevel;
	}

	public long getTotalInterest() {
		return totalInterest;
	}

	public void setTotalInterest(long totalInterest) {
		this.totalInterest = totalInterest;
	}

	public Map<Integer, Integer> getLevelDailyInterestActionCount() {
		return levelDailyInterestActionCount;
	}

	public void setLevelDailyInterestActionCount(Map<Integer, Integer> levelDailyInterestActionCount) {
		this.levelDailyInterestActionCount = levelDailyInterestActionCount;
	}

	public int getTodayInterestActionLeft() {
		return todayInterestActionLeft;
	}

	public void setTodayInterestActionLeft(int todayInterestActionLeft) {
		this.todayInterestActionLeft = todayInterestActionLeft;
	}

	public long getDayOfToday() {
		return dayOfToday;
	}

	public void setDayOfToday(long dayOfToday) {
		this.dayOfToday = dayOfToday;
	}

	public double getInterestRateBuff() {
		return interestRateBuff;
	}

	public void setInterestRateBuff(double interestRateBuff) {
		this.interestRateBuff = interestRateBuff;
	}

	
	
}
