/*
 * Holds one member's treasure-box state: how many times it was taken, when it was last taken, and
 * whether safe mode is on. It is rebuilt from the stored DTO, and the DTO is built back from it.
 */
package com.mimetia.h5g.smtb.aggr;

import com.mimetia.h5g.smtb.dto.SummerMechaTreasureBoxDTO;

public class SummerMechaTreasureBox {
	
	/** 系统内部ID */
	private Long id;
	/** 获取次数 */
	private int takeCount;
	/** 上次领取时间 */
	private long takeTime;
	/** 安全模式 */
	private boolean safeMode;
	
	public SummerMechaTreasureBox() {}

	/**
	 * Copies every field of the DTO except its update time, which the entity does not track.
	 */
	public SummerMechaTreasureBox(SummerMechaTreasureBoxDTO summerMechaTreasureBoxDTO) {
		this.id = summerMechaTreasureBoxDTO.getId();
		this.takeCount = summerMechaTreasureBoxDTO.getTakeCount();
		this.takeTime = summerMechaTreasureBoxDTO.getTakeTime();
		this.safeMode = summerMechaTreasureBoxDTO.isSafeMode();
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

}
