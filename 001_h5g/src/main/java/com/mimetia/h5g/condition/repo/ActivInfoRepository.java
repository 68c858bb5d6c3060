/*
 * Keeps ActivInfo aggregates in memory in a concurrent map keyed by their id, filled by save and
 * emptied by clear.
 */
package com.mimetia.h5g.condition.repo;

import com.mimetia.h5g.condition.aggr.info.ActivInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class ActivInfoRepository {

    private Map<Integer, ActivInfo> data = new ConcurrentHashMap<>();

    /**
     * Null is ignored, and an entity whose id is already stored replaces the earlier one.
     */
    public void save(ActivInfo entity) {
        if (entity != null)
            data.put(entity.id, entity);
    }

    public ActivInfo get(int id) {
        return data.get(id);
    }

    public Set<Integer> ids() {
        return data.keySet();
    }

    public void clear() {
        data.clear();
    }
}
