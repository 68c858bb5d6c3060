/*
 * Persistence form of the hunting ground shop aggregate, mapped as a MongoDB document. The entity
 * constructor flattens an aggregate into an id, an update time, a shop map and a map of item DTOs,
 * and toEntity rebuilds an aggregate from this object. The no-argument constructor and setters let
 * the mapper fill it on reads.
 */
package com.mimetia.h5g.hgm.dto;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMall;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class HuntingGroundMallDTO {
	private Long id;

	private Map<Integer, Long> malls = new HashMap<>();

	private Map<Integer, HuntingGroundMallItemDTO> items = new HashMap<>();

	private long updateTime;

	public HuntingGroundMallDTO(){
	}

	/**
	 * When the aggregate has no shop map, the empty HashMap default stays, so the field is not
	 * null right after this constructor.
	 */
	public HuntingGroundMallDTO(HuntingGroundMall entity) {
		this.id = entity.getId();
		this.updateTime = entity.getUpdateTime();
		if (entity.getMalls() != null) {
			this.malls = entity.getMalls();
		}
		Iterator<Map.Entry<Integer, HuntingGroundMallItem>> iterator = entity.iteratorMallItems();
		for (; iterator.hasNext(); ) {
			HuntingGroundMallItem huntingGroundMallItem = iterator.next().getValue();
			// Entries are keyed by each item's own id, not by the iterator's key.
			items.put(huntingGroundMallItem.getId(), new HuntingGroundMallItemDTO(huntingGroundMallItem));
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Map<Integer, Long> getMalls() {
		return malls;
	}

	public void setMalls(Map<Integer, Long> malls) {
		this.malls = malls;
	}

	public Map<Integer, HuntingGroundMallItemDTO> getItems() {
		return items;
	}

	public void setItems(Map<Integer, HuntingGroundMallItemDTO> items) {
		this.items = items;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Delegates to the HuntingGroundMall constructor that takes this DTO.
	 */
	public HuntingGroundMall toEntity() {
		return new HuntingGroundMall(this);
	}
}
