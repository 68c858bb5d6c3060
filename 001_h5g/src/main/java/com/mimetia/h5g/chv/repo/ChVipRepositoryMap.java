/*
 * Holds loaded activity definitions in memory, keyed by activity id, in a concurrent map so
 * lookups and recharge scans can run while the template loader clears and refills it.
 */
package com.mimetia.h5g.chv.repo;

import com.mimetia.h5g.chv.aggr.ChVipActivInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class ChVipRepositoryMap {
    private Map<Integer, ChVipActivInfo> data = new ConcurrentHashMap<>();

    public void save(ChVipActivInfo entity) {
        if (entity != null) data.put(entity.id, entity);
    }

    public ChVipActivInfo get(int id) {
        return data.get(id);
    }

    public Set<Integer> ids() {
        // Returns the live key view rather than a copy, so iteration is weakly consistent with
        // concurrent changes.
        return data.keySet();
    }

    public void clear() {
        data.clear();
    }
}
