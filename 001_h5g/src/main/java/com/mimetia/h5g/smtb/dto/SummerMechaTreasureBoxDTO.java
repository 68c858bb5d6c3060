/*
 * Mirrors the treasure-box entity as the MongoDB document and adds an update time that the DAO
 * stamps on every write. The copy constructor and toEntity convert between the two forms.
 */
package com.mimetia.h5g.smtb.dto;

import com.mimetia.h5g.smtb.aggr.SummerMechaTreasureBox;

public class SummerMechaTreasureBoxDTO {
	
	/** 系统内部ID */
	private Long id;
	/** 获取次数 */
	private int takeCount;
	/** 上次领取时间 */
	private long takeTime;
	/** 安全模式 */
	private boolean safeMode;
	/** 更新时间 */
	private long updateTime;
	
	public SummerMechaTreasureBoxDTO() {}

	/**
	 * Leaves updateTime at 0; the insert path sets it before writing.
	 */
	public SummerMechaTreasureBoxDTO(SummerMechaTreasureBox summerMechaTreasureBox) {
		this.id = summerMechaTreasureBox.getId();
		this.takeCount = summerMechaTreasureBox.getTakeCount();
		this.takeTime = summerMechaTreasureBox.getTakeTime();
		this.safeMode = summerMechaTreasureBox.isSafeMode();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getTakeCount() {
		return takeCount;
	}

	public void setTakeCount(int takeCount) {
		this.takeCount = takeCount;
	}

	public long getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(long takeTime) {
		this.takeTime = takeTime;
	}

	public boolean isSafeMode() {
		return safeMode;
	}

	public void setSafeMode(boolean safeMode) {
		this.safeMode = safeMode;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	/**
	 * Drops updateTime, because the entity has no such field.
	 */
	public SummerMechaTreasureBox toEntity() {
		return new SummerMechaTreasureBox(this);
	}

}
