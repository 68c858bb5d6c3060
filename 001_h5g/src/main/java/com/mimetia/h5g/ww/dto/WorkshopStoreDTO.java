/*
 * Copies a member's workshop store state between the WorkshopStore entity and this DTO in both
 * directions. The entity constructor reads each field from a WorkshopStore, and toEntity builds a
 * new WorkshopStore from the member id and applies the other fields through setters. Both
 * directions copy the same eight values, and the DayCounter is passed by reference both ways, so
 * the DTO and the entity share one counter object.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.ww.aggr.WorkshopStore;

public class WorkshopStoreDTO {
	/**
	 * Holds the entity's member id, which toEntity passes back to the WorkshopStore constructor.
	 */
	private Long id;
	private long freeCommodityWeaponAcquiredTime;
	private boolean freeCommodityWeaponSend;
	private int weaponLevel;
	private String orderId;
    private String orderType;
    private int incentivesToday;
	/**
	 * Assigned by reference in both the copying constructor and toEntity, so changes made through
	 * either side show on the other.
	 */
	private DayCounter dayCounter;
    
	/**
	 * Leaves every field at Java's defaults (null id and dayCounter, zero numbers, false flag)
	 * until setters run.
	 */
	public WorkshopStoreDTO() {
		super();
	}
	
	/**
	 * Reads the same eight values that toEntity writes back; keep the two lists in step when
	 * adding a field.
	 */
	public WorkshopStoreDTO(WorkshopStore e) {
		super();
		this.id=e.getMemberId();
		this.freeCommodityWeaponAcquiredTime=e.getFreeCommodityWeaponAcquiredTime();
		this.freeCommodityWeaponSend=e.isFreeCommodityWeaponSend();
		this.weaponLevel=e.getWeaponLevel();
		this.orderId=e.getOrderId();
		this.orderType=e.getOrderType();
		this.incentivesToday=e.getIncentivesToday();
		this.dayCounter=e.getDayCounter();
	}



	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public long getFreeCommodityWeaponAcquiredTime() {
		return freeCommodityWeaponAcquiredTime;
	}
	public void setFreeCommodityWeaponAcquiredTime(long freeCommodityWeaponAcquiredTime) {
		this.freeCommodityWeaponAcquiredTime = freeCommodityWeaponAcquiredTime;
	}

	/**
	 * The id goes to the constructor and the other seven values go through setters. A missing
	 * setter call here would leave that value at the entity's own default.
	 */
	public WorkshopStore toEntity(){
		WorkshopStore workshopStore=new WorkshopStore(id);
		workshopStore.setFreeCommodityWeaponAcquiredTime(freeCommodityWeaponAcquiredTime);
		workshopStore.setFreeCommodityWeaponSend(freeCommodityWeaponSend);
		workshopStore.setOrderId(orderId);
		workshopStore.setOrderType(orderType);
		workshopStore.setWeaponLevel(weaponLevel);
		workshopStore.setIncentivesToday(incentivesToday);
		workshopStore.setDayCounter(dayCounter);
		return workshopStore;
	}

	public boolean isFreeCommodityWeaponSend() {
		return freeCommodityWeaponSend;
	}

	public void setFreeCommodityWeaponSend(boolean freeCommodityWeaponSend) {
		this.freeCommodityWeaponSend = freeCommodityWeaponSend;
	}

	public int getWeaponLevel() {
		return weaponLevel;
	}

	public void setWeaponLevel(int weaponLevel) {
		this.weaponLevel = weaponLevel;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getIncentivesToday() {
		return incentivesToday;
	}

	public void setIncentivesToday(int incentivesToday) {
		this.incentivesToday = incentivesToday;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

}
