/*
 * Keeps compose rules in an in-memory concurrent map keyed by rule id. save ignores null and
 * replaces any rule with the same id; get returns null for an unknown id.
 */
package com.mimetia.h5g.rpl.repo;

import com.mimetia.h5g.rpl.aggr.ComposeRule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class ComposeRuleRepository {

    private Map<Integer, ComposeRule> data = new ConcurrentHashMap<>();

    public void save(ComposeRule entity) {
        if (entity != null) {
            data.put(entity.getId(), entity);
        }
    }

    public ComposeRule get(int id) {
        return data.get(id);
    }
}
