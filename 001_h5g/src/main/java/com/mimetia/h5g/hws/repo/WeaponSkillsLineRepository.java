/*
 * Holds weapon skill lines in memory by string id. save skips a null line or a null id, which
 * ConcurrentHashMap would reject as a key, and a repeated id replaces the earlier line.
 */
package com.mimetia.h5g.hws.repo;

import com.mimetia.h5g.hws.aggr.WeaponSkillsLine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class WeaponSkillsLineRepository {

	private Map<String, WeaponSkillsLine> data = new ConcurrentHashMap<String, WeaponSkillsLine>();

	public void save(WeaponSkillsLine entity) {
		if (entity == null || entity.getId() == null) {
			return;
		}
		data.put(entity.getId(), entity);
	}

	public WeaponSkillsLine get(String id) {
		return data.get(id);
	}

}
