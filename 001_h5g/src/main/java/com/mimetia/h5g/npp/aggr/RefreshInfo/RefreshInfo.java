package com.mimetia.h5g.npp.aggr.RefreshInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The packs of one refresh activity, keyed by template row id.
 */
public class RefreshInfo {
	private int id;
	private Map<Integer, PackInfo> packInfoMap = new HashMap<>();

	public RefreshInfo(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public Map<Integer, PackInfo> getPackInfoMap() {
		return packInfoMap;
	}
}
