/*
 * Holds one member's popup counts for a single day and can be built from a PopupRuleCountDTO or
 * filled through setters.
 */
package com.mimetia.h5g.prc.aggr;

import com.mimetia.h5g.prc.dto.PopupRuleCountDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's popup counts of the day (yyyyMMdd daily); updateCondition lists the popup ids counted.
 */
public class PopupRuleCount {
	/**
	 * Boxed, so the empty constructor leaves it null, not 0.
	 */
	private Long id;
	/**
	 * Maps a popup id to the number of times it was shown on the day in daily.
	 */
	private Map<Integer, Integer> count = new HashMap<>();
	/**
	 * A yyyyMMdd day. If it differs from today's, the counts belong to an earlier day.
	 */
	private int daily;
	private String updateCondition;

	public PopupRuleCount() {
	}

	/**
	 * Takes the map the DTO's getter returns and stores it as is; a null map from the DTO replaces
	 * the empty default.
	 */
	public PopupRuleCount(PopupRuleCountDTO dto) {
		this.id = dto.getId();
		this.count = dto.getCount();
		this.daily = dto.getDaily();
		this.updateCondition = dto.getUpdateCondition();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Map<Integer, Integer> getCount() {
		return count;
	}

	public void setCount(Map<Integer, Integer> count) {
		this.count = count;
	}

	public int getDaily() {
		return daily;
	}

	public void setDaily(int daily) {
		this.daily = daily;
	}

	public String getUpdateCondition() {
		return updateCondition;
	}

	public void setUpdateCondition(String updateCondition) {
		this.updateCondition = updateCondition;
	}
}
