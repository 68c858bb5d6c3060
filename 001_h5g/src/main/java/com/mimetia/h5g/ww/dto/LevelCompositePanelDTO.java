/*
 * Stores a LevelCompositePanel as its highest level, its slot count and a map of slots keyed by
 * int. toEntity passes the first two to the panel constructor and then sets the map.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.LevelCompositePanel;

import java.util.HashMap;
import java.util.Map;

public class LevelCompositePanelDTO {

	private int highestLevel;
	private int slotsSize;
	private Map<Integer, Integer> slots;
	public LevelCompositePanelDTO(){
		// Starting with an empty map means toEntity gets a non-null map even when no slots were
		// set, unless setSlots is later called with null.
		slots =  new HashMap<Integer, Integer>();
	}
	
	public LevelCompositePanel toEntity(){
		LevelCompositePanel entity = new LevelCompositePanel(highestLevel, slotsSize);
		entity.setSlots(slots);
		return entity;
	}
	public int getHighestLevel() {
		return highestLevel;
	}
	public void setHighestLevel(int highestLevel) {
		this.highestLevel = highestLevel;
	}
	public int getSlotsSize() {
		return slotsSize;
	}
	public void setSlotsSize(int slotsSize) {
		this.slotsSize = slotsSize;
	}
	public Map<Integer, Integer> getSlots() {
		return slots;
	}
	public void setSlots(Map<Integer, Integer> slots) {
		this.slots = slots;
	}
}
