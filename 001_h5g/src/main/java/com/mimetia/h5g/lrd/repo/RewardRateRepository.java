/*
 * In-memory table of reward rates keyed by their int id; entries last only while the application
 * runs.
 */
package com.mimetia.h5g.lrd.repo;

import com.mimetia.h5g.lrd.aggr.RewardRate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class RewardRateRepository {
	private Map<Integer, RewardRate> data = new ConcurrentHashMap<>();

	public void save(RewardRate entity) {
		// Null entities are ignored; saving an existing id replaces the earlier entry.
		if (entity != null) {
			data.put(entity.getId(), entity);
		}
	}

	public RewardRate get(int id) {
		return data.get(id);
	}
}
