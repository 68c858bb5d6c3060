/*
 * Holds two string-keyed integer maps under a Long id, one for equipment counts and one for
 * maximum upgrade levels, exposed through plain getters and setters.
 */
package com.mimetia.h5g.ld.dto;

import java.util.HashMap;
import java.util.Map;

public class SeriesAllEquipDTO {

	private Long id;
	
	/**
	 * Both maps start empty and mutable, so callers can put entries without calling a setter; the
	 * getters return these same instances, not copies.
	 */
	private Map<String,Integer> equipCount = new HashMap<String, Integer>();
	
	private Map<String,Integer> equipMaxUpgrade =new HashMap<String, Integer>();

	
	public Long getId() {
		return id;
	}

	
	public void setId(Long id) {
		this.id = id;
	}

	
	public Map<String, Integer> getEquipCount() {
		return equipCount;
	}

	
	public void setEquipCount(Map<String, Integer> equipCount) {
		this.equipCount = equipCount;
	}

	
	public Map<String, Integer> getEquipMaxUpgrade() {
		return equipMaxUpgrade;
	}

	
	public void setEquipMaxUpgrade(Map<String, Integer> equipMaxUpgrade) {
		this.equipMaxUpgrade = equipMaxUpgrade;
	}
	
	
}
