package com.mimetia.dml.match.aggr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Units waiting to be matched, in arrival order, at most capacity of them and one per id.
 */
public class MatchPool<ID, UID> {

	private final ID id;

	private final int capacity;

	private final Map<UID, MatchUnit<UID>> units = new LinkedHashMap<>();

	public MatchPool(ID id, int capacity) {
		this.id = id;
		this.capacity = capacity;
	}

	public ID getId() {
		return id;
	}

	/**
	 * false when the pool is full or already holds a unit of that id.
	 */
	public synchronized boolean add(MatchUnit<UID> unit) {
		if (units.size() >= capacity || units.containsKey(unit.getId())) {
			return false;
		}
		units.put(unit.getId(), unit);
		return true;
	}

	public synchronized MatchUnit<UID> remove(UID unitId) {
		return units.remove(unitId);
	}

	public synchronized MatchUnit<UID>[] takeAll() {
		MatchUnit<UID>[] all = copyUnits();
		units.clear();
		return all;
	}

	@SuppressWarnings("unchecked")
	public synchronized MatchUnit<UID>[] copyUnits() {
		return units.values().toArray(new MatchUnit[0]);
	}

}
