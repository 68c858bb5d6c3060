/*
 * Small mutable record of a member's daily-login position: a long id plus an int last time,
 * current id and current day.
 */
package com.mimetia.h5g.nl.dto;

public class NeoLoginMainDTO {
	private long id;
	private int lastTime;
	private int currentId;
	private int currentDay;
	
	public NeoLoginMainDTO(){
		
	}
	
	/**
	 * The memberId argument is stored in the field id, so getId returns the member id passed here.
	 */
	public NeoLoginMainDTO(long memberId, int lastTime, int currentId, int currentDay){
		this.id = memberId;
		this.lastTime = lastTime;
		this.currentId = currentId;
		this.currentDay = currentDay;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getLastTime() {
		return lastTime;
	}

	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
	}

	public int getCurrentId() {
		return currentId;
	}

	public void setCurrentId(int currentId) {
		this.currentId = currentId;
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}
	
	
}
