/*
 * In-memory table of CDBoxInfo rules keyed by their integer id. It is backed by a
 * ConcurrentHashMap, so concurrent saves and reads need no extra locking.
 */
package com.mimetia.h5g.cdbox.repo;

import com.mimetia.h5g.cdbox.aggr.CDBoxInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class CDBoxRuleRepository {
    
    private Map<Integer, CDBoxInfo> data = new ConcurrentHashMap<>();
    
    
    /**
     * Null entities are ignored, and saving another entity with an existing id replaces the
     * earlier one.
     */
    public void save(CDBoxInfo entity) {
        if (entity != null) {
            data.put(entity.getId(), entity);
        }
    }
    
    public CDBoxInfo get(int id) {
        return data.get(id);
    }
    
    /**
     * Returns the live key set of the map, so later saves and clears show through it.
     */
    public Set<Integer> ids() {
        return data.keySet();
    }
    
    public void clear() {
        data.clear();
    }
    
    
}
