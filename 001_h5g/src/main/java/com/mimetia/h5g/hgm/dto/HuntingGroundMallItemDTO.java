/*
 * Flat copy of one shop item's id, count, check time and shop id. The constructor fills it from
 * the item entity, the setters can fill it field by field, and toEntity turns it back into an
 * entity.
 */
package com.mimetia.h5g.hgm.dto;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallItem;

public class HuntingGroundMallItemDTO  {
	private int id;
	private int count;
	private long checkTime;
	private int mallId;

	public HuntingGroundMallItemDTO() {}

	public HuntingGroundMallItemDTO(HuntingGroundMallItem entity) {
		this.id = entity.getId();
		this.count = entity.getCount();
		this.checkTime = entity.getCheckTime();
		this.mallId = entity.getMallId();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public int getMallId() {
		return mallId;
	}

	public void setMallId(int mallId) {
		this.mallId = mallId;
	}

	/**
	 * Builds a new entity through the HuntingGroundMallItem constructor that takes this DTO.
	 */
	public HuntingGroundMallItem toEntity() {
		return new HuntingGroundMallItem(this);
	}
}
