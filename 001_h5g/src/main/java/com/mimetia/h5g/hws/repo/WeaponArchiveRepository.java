/*
 * Holds weapon archives in memory by id in a concurrent map. A repeated id replaces the earlier
 * entry, a null entity is skipped, and an unknown id returns null.
 */
package com.mimetia.h5g.hws.repo;

import com.mimetia.h5g.hws.aggr.WeaponArchive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class WeaponArchiveRepository {

	private Map<Integer, WeaponArchive> data = new ConcurrentHashMap<Integer, WeaponArchive>();

	public void save(WeaponArchive entity) {
		if (entity != null) {
			data.put(entity.getId(), entity);
		}
	}

	public WeaponArchive get(int id) {
		return data.get(id);
	}
}
