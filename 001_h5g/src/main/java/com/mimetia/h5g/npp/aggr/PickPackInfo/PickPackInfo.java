/*
 * Holds one pick pack: id, long start and end times, and nested items.
 */
package com.mimetia.h5g.npp.aggr.PickPackInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A pick pack: items grouped 1 to 4, each group keyed by item id.
 */
public class PickPackInfo {
	private int id;
	private long startTime;
	private long endTime;
	private Map<Integer, Map<Integer, PickPackItemInfo>> itemsMap = new HashMap<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the live outer map with no setter, so groups and items are added through it; a
	 * second item with the same id in one group replaces the first.
	 */
	public Map<Integer, Map<Integer, PickPackItemInfo>> getItemsMap() {
		return itemsMap;
	}
}
