/*
 * Stores a FreeWeaponBox as an id, a list of weapon levels, a list-empty timestamp and a sent
 * flag. toEntity copies these into a new box and replaces a missing level list first.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.FreeWeaponBox;

import java.util.ArrayList;
import java.util.List;

public class FreeWeaponBoxDTO {

	private Long id;
	private List<Integer> freeWeaponLevels;
	private long freeWeaponListEmptyTime;
	private boolean isFreeWeaponSend;


	/**
	 * This is the only constructor. It starts with an empty level list, while the timestamp and
	 * the flag default to 0 and false.
	 */
	public FreeWeaponBoxDTO(Long id) {
		this.id = id;
		this.freeWeaponLevels = new ArrayList<Integer>();
	}


	public List<Integer> getFreeWeaponLevels() {
		return freeWeaponLevels;
	}

	public void setFreeWeaponLevels(List<Integer> freeWeaponLevels) {
		this.freeWeaponLevels = freeWeaponLevels;
	}

	public long getFreeWeaponListEmptyTime() {
		return freeWeaponListEmptyTime;
	}

	public void setFreeWeaponListEmptyTime(long freeWeaponListEmptyTime) {
		this.freeWeaponListEmptyTime = freeWeaponListEmptyTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	public boolean isFreeWeaponSend() {
		return isFreeWeaponSend;
	}

	public void setFreeWeaponSend(boolean isFreeWeaponSend) {
		this.isFreeWeaponSend = isFreeWeaponSend;
	}


	public FreeWeaponBox toEntity() {
		FreeWeaponBox freeWeaponBox = new FreeWeaponBox(id);
		// A null list, whether from a document without the field or from
		// setFreeWeaponLevels(null), is replaced here. The DTO also keeps the new empty list, so
		// the box is never given null.
		if(null == freeWeaponLevels){
			freeWeaponLevels = new ArrayList<Integer>();
		}
		freeWeaponBox.setFreeWeaponLevels(freeWeaponLevels);
		freeWeaponBox.setFreeWeaponListEmptyTime(freeWeaponListEmptyTime);
		freeWeaponBox.setFreeWeaponSend(isFreeWeaponSend);
		return freeWeaponBox;
	}

}
