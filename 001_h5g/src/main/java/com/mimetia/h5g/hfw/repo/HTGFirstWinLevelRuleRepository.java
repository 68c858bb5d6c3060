/*
 * Keeps level rules in memory in a concurrent map keyed by rule id, which getFirstWinOpportunity
 * queries with the level id. Saving null is ignored and saving an existing id replaces the old
 * rule. get returns null for an unknown id, and all returns a copied list.
 */
package com.mimetia.h5g.hfw.repo;

import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class HTGFirstWinLevelRuleRepository {

    private Map<Integer, HTGFirstWinLevelRule> data = new ConcurrentHashMap<>();

    public void save(HTGFirstWinLevelRule entity) {
        if (entity != null) {
            data.put(entity.getId(), entity);
        }
    }

    public HTGFirstWinLevelRule get(int id) {
        return data.get(id);
    }

    public List<HTGFirstWinLevelRule> all() {
        return new ArrayList<>(data.values());
    }
}
