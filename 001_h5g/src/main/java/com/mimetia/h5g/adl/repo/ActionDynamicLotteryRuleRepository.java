/*
 * Keeps lottery rules in memory, keyed by rule id, with no persistence; the template loader clears
 * and refills it, and the lottery service reads rules and iterates over their ids.
 */
package com.mimetia.h5g.adl.repo;

import com.mimetia.h5g.adl.aggr.ActionDynamicLotteryRule;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class ActionDynamicLotteryRuleRepository {

	private Map<Integer, ActionDynamicLotteryRule> data = new ConcurrentHashMap<>();

	public void save(ActionDynamicLotteryRule entity) {
		if (entity != null) {
			data.put(entity.getId(), entity);
		}
	}

	public ActionDynamicLotteryRule get(Integer id) {
		return data.get(id);
	}

	public Set<Integer> ids() {
		return data.keySet();
	}

	public void clear() {
		data.clear();
	}

}
