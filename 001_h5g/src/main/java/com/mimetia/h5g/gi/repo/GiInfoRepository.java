/*
 * In-memory registry of Gi activity rules keyed by activity id in a ConcurrentHashMap, so lookups
 * and the id iteration in GiService can run alongside saves and clear.
 */
package com.mimetia.h5g.gi.repo;

import com.mimetia.h5g.gi.aggr.GiInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class GiInfoRepository {
    private Map<Integer, GiInfo> data = new ConcurrentHashMap<>();

    public void save(GiInfo entity) {
        if (entity != null) {
            data.put(entity.getId(), entity);
        }
    }

    public GiInfo get(int id) {
        return data.get(id);
    }

    public Set<Integer> ids() {
        return data.keySet();
    }

    public void clear() {
        data.clear();
    }
}
