/*
 * Models a board of slots numbered 1 to slotsSize, each holding an item level, where one item
 * merges into another to reach the next level, up to highestLevel. A missing key or a level of 0
 * counts as an empty slot; the finders scan in index order, while move, exchange and compose
 * rearrange entries without checking bounds.
 */
package com.mimetia.h5g.ww.aggr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelCompositePanel {
	private int highestLevel;
	private int slotsSize;
	private Map<Integer, Integer> slots;

	public LevelCompositePanel(int highestLevel, int slotsSize) {
		super();
		this.highestLevel = highestLevel;
		this.slotsSize = slotsSize;
		slots = new HashMap<>();
	}

	/**
	 * Returns the lowest empty index, or 0 when every slot is filled, since valid indexes start at
	 * 1.
	 */
	public int findMinimumIndexForFreeSlot() {
		for (int i = 1; i <= slotsSize; i++) {
			if (null == slots.get(i) || slots.get(i).equals(0)) {
				return i;
			}
		}
		return 0;
	}

	public List<Integer> findAllEmptySlots() {
		List<Integer> ret = new ArrayList<Integer>();
		for (int i = 1; i <= slotsSize; i++) {
			if (null == slots.get(i) || slots.get(i).equals(0)) {
				ret.add(i);
			}
		}
		return ret;
	}

	public void put(int slotIndex, int slotLevel) {
		slots.put(slotIndex, slotLevel);
	}

	public Integer remove(int slotIndex) {
		return slots.remove(slotIndex);
	}

	public Integer getLevel(int slotIndex) {
		return slots.get(slotIndex);
	}

	public void move(int fromSlotIndex, int toSlotIndex) {
		slots.put(toSlotIndex, slots.remove(fromSlotIndex));
	}

	/**
	 * The nested puts swap two entries: with {1:3, 2:5}, exchange(1,2) gives {1:5, 2:3}.
	 */
	public void exchange(int fromSlotIndex, int toSlotIndex) {
		slots.put(fromSlotIndex, slots.put(toSlotIndex, slots.remove(fromSlotIndex)));
	}

	/**
	 * The source must be occupied. Its level plus one overwrites the target, whatever the target
	 * held, and the source is removed. At highestLevel nothing changes and false is returned.
	 */
	public boolean compose(int fromSlotIndex, int toSlotIndex) {
		if (slots.get(fromSlotIndex).intValue() == highestLevel) {
			return false;
		} else {
			slots.put(toSlotIndex, slots.remove(fromSlotIndex).intValue() + 1);
			return true;
		}
	}

	/**
	 * Only occupied slots can be relabelled; empty ones return false.
	 */
	public boolean updateSlotLevel(int slotIndex, int level) {
		if (null == slots.get(slotIndex) || slots.get(slotIndex).equals(0)) {
			return false;
		}
		slots.put(slotIndex, level);
		return true;
	}

	public int getHighestLevel() {
		return highestLevel;
	}

	public void setSlots(Map<Integer, Integer> slots) {
		this.slots = slots;
	}

	public Map<Integer, Integer> getSlots() {
		return new HashMap<Integer, Integer>(slots);
	}

	public int getSlotsSize() {
		return slotsSize;
	}

}
