package com.mimetia.h5g.prc.dto;

import com.mimetia.h5g.prc.aggr.PopupRuleCount;

import java.util.HashMap;
import java.util.Map;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class PopupRuleCountDTO {
	private Long id;
	private Map<Integer, Integer> count = new HashMap<>();
	@Indexed
	private int daily;
	@Indexed
	private String updateCondition;
	public long updateTime;
	
	public PopupRuleCountDTO(){
		
	}
	
	public PopupRuleCountDTO(PopupRuleCount entity) {
		this.id = entity.getId();
		this.count = entity.getCount();
		this.daily = entity.getDaily();
		this.updateCondition = entity.getUpdateCondition();
	}
	

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the count
	 */
	public Map<Integer, Integer> getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(Map<Integer, Integer> count) {
		this.count = count;
	}

	/**
	 * @return the daily
	 */
	public int getDaily() {
		return daily;
	}

	/**
	 * @param daily the daily to set
	 */
	public void setDaily(int daily) {
		this.daily = daily;
	}

	/**
	 * @return the updateCondition
	 */
	public String getUpdateCondition() {
		return updateCondition;
	}

	/**
	 * @param updateCondition the updateCondition to set
	 */
	public void setUpdateCondition(String updateCondition) {
		this.updateCondition = updateCondition;
	}

	/**
	 * @return the updateTime
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public PopupRuleCount toEntity(){
		return new PopupRuleCount(this);
	}

}
