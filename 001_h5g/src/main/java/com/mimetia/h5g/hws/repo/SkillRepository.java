/*
 * Holds skills in a concurrent in-memory map keyed by id. A null skill is ignored, a repeated id
 * replaces the earlier one, and an unknown id reads as null.
 */
package com.mimetia.h5g.hws.repo;

import com.mimetia.h5g.hws.aggr.Skill;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class SkillRepository {

	private Map<Integer, Skill> data = new ConcurrentHashMap<Integer, Skill>();

	public void save(Skill entity) {
		if (entity != null) {
			data.put(entity.getId(), entity);
		}
	}

	public Skill get(int id) {
		return data.get(id);
	}

}
