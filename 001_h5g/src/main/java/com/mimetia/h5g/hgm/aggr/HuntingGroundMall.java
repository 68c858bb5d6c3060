/*
 * Aggregate of mall items indexed two ways: mallItems groups items under their mall id, and items
 * maps each item id to its item. addMallItem keeps both indexes in step and refuses an item id
 * already present; the DTO constructor fills both through it. removeMallItem drops a mall's group
 * and then each of its items from the id map, while removeItem touches only the id map, so an item
 * removed that way still shows up in iteratorMallItem. updateTime is marked with Spring Data's
 * @Transient, so that mapping does not persist it.
 */
package com.mimetia.h5g.hgm.aggr;

import com.mimetia.h5g.hgm.dto.HuntingGroundMallDTO;
import com.mimetia.h5g.hgm.dto.HuntingGroundMallItemDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.annotation.Transient;

public class HuntingGroundMall {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(HuntingGroundMall.class);

	private Long id;

	/**
	 * Mall id to a long value; the DTO's map is taken over by reference, not copied, and no method
	 * here reads or changes it.
	 */
	private Map<Integer, Long> malls = new HashMap<Integer, Long>();

	/**
	 * Each group list is created on the first add for its mall and keeps items in insertion order.
	 */
	private Map<Integer, List<HuntingGroundMallItem>> mallItems = new HashMap<Integer, List<HuntingGroundMallItem>>();

	private Map<Integer, HuntingGroundMallItem> items = new HashMap<Integer, HuntingGroundMallItem>();

	@Transient
	private long updateTime;

	public HuntingGroundMall() {
	}

	/**
	 * Items go through addMallItem, so a repeated item id is logged and skipped; the DTO map's own
	 * key is ignored and the item's getId() is used instead.
	 */
	public HuntingGroundMall(HuntingGroundMallDTO dto) {
		this.id = dto.getId();
		this.updateTime = dto.getUpdateTime();
		// A null malls map from the DTO keeps the empty default.
		if (dto.getMalls() != null) {
			this.malls = dto.getMalls();
		}
		if (dto.getItems() != null) {
			for (Map.Entry<Integer, HuntingGroundMallItemDTO> entry : dto.getItems().entrySet()) {
				HuntingGroundMallItem huntingGroundMallItem = entry.getValue().toEntity();
				addMallItem(huntingGroundMallItem);
			}
		}
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Map<Integer, Long> getMalls() {
		return this.malls;
	}

	public void setMalls(Map<Integer, Long> malls) {
		this.malls = malls;
	}

	/**
	 * Returns null when no item has this id.
	 */
	public HuntingGroundMallItem getMallItem(int mallItemId) {
		return this.items.get(mallItemId);
	}

	public void addMallItem(HuntingGroundMallItem huntingGroundMallItem) {
		// The duplicate check runs before either index changes, so the first item with an id wins:
		// adding id 5 under mall 1 and then id 5 under mall 2 leaves it only under mall 1.
		if (this.items.containsKey(huntingGroundMallItem.getId())) {
			LOGGER.warn("add mall item failure,reason mallId:{} mallItemId:{} is exists", huntingGroundMallItem.getMallId(), huntingGroundMallItem.getId());
			return;
		}
		List<HuntingGroundMallItem> huntingGroundMallItems = this.mallItems.computeIfAbsent(huntingGroundMallItem.getMallId(), key -> new ArrayList<>());
		huntingGroundMallItems.add(huntingGroundMallItem);
		this.items.put(huntingGroundMallItem.getId(), huntingGroundMallItem);
	}

	/**
	 * Takes a mall id and is true while a group exists for it, even if removeItem has since taken
	 * all of its items out of the id map.
	 */
	public boolean containsMallItem(int mallId) {
		return this.mallItems.containsKey(mallId);
	}

	/**
	 * Removes the group first, then each of its item ids from the id map; a mall with no group is
	 * a no-op.
	 */
	public void removeMallItem(int mallId) {
		List<HuntingGroundMallItem> items = this.mallItems.remove(mallId);
		if (items == null || items.isEmpty()) {
			return;
		}
		for (HuntingGroundMallItem mallItem : items) {
			removeItem(mallItem.getId());
		}
	}

	/**
	 * Iterates the held group list, so remove() on it deletes from the group but leaves the id map
	 * entry in place.
	 */
	public Iterator<HuntingGroundMallItem> iteratorMallItem(int mallId) {
		if (this.mallItems.containsKey(mallId)) {
			return this.mallItems.get(mallId).iterator();
		}
		return Collections.emptyIterator();
	}

	public void removeItem(int mallItemId) {
		this.items.remove(mallItemId);
	}

	/**
	 * Iterates the id map's live entry set; removing through it leaves the item in its mall group.
	 */
	public Iterator<Map.Entry<Integer, HuntingGroundMallItem>> iteratorMallItems() {
		if (this.items != null) {
			return this.items.entrySet().iterator();
		}
		return Collections.emptyIterator();
	}
}
