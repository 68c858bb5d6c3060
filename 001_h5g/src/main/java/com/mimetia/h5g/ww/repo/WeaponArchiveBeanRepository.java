/*
 * Keeps WeaponArchiveBean objects in memory under two indexes, numeric id and string code, so the
 * same bean can be fetched either way.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.h5g.ww.bean.WeaponArchiveBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class WeaponArchiveBeanRepository {

	private final Map<Integer, WeaponArchiveBean> data = new ConcurrentHashMap<>();
	/**
	 * Second index over the same beans, keyed by weapon code.
	 */
	private final Map<String, WeaponArchiveBean> dataCode = new ConcurrentHashMap<>();

	public void save(WeaponArchiveBean bean) {
		data.put(bean.getId(), bean);
		// Both maps hold the same object; a second bean with an already stored code replaces the
		// first one in this map, even if the ids differ.
		dataCode.put(bean.getCode(), bean);
	}

	public WeaponArchiveBean get(String weaponCode) {
		return dataCode.get(weaponCode);
	}

	public WeaponArchiveBean get(int weaponId) {
		return data.get(weaponId);
	}

}
