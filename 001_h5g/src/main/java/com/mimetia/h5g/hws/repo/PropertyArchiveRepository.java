/*
 * Keeps property archives in memory in a concurrent map keyed by id. save ignores null and a
 * repeated id replaces the earlier entry, while get returns null for an unknown id.
 */
package com.mimetia.h5g.hws.repo;

import com.mimetia.h5g.hws.aggr.PropertyArchive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class PropertyArchiveRepository {

	private Map<Integer, PropertyArchive> data = new ConcurrentHashMap<Integer, PropertyArchive>();

	public void save(PropertyArchive entity) {
		if (entity != null) {
			data.put(entity.getId(), entity);
		}
	}

	public PropertyArchive get(int id) {
		return data.get(id);
	}

}
