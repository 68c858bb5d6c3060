/*
 * Holds bought-reward activities in memory in a concurrent map keyed by activity id, which the
 * template loader empties and refills.
 */
package com.mimetia.h5g.bgw.repo;

import com.mimetia.h5g.bgw.aggr.BoughtRewardActivity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class BoughtRewardActivityRepository {

	private Map<Integer, BoughtRewardActivity> data = new ConcurrentHashMap<>();

	public void save(BoughtRewardActivity entity) {
		// Null entities are ignored, and a repeated id replaces the earlier activity.
		if (entity != null) {
			data.put(entity.getId(), entity);
		}
	}

	public BoughtRewardActivity get(int id) {
		return data.get(id);
	}

	public Set<Integer> ids() {
		// Returns the live key view, which is weakly consistent, so callers iterating it during a
		// reload see no exception but may miss keys.
		return data.keySet();
	}

	public void clear() {
		data.clear();
	}

}
