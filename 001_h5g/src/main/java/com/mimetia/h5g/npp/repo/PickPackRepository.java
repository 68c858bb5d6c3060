/*
 * Holds PickPackInfo entries in memory, keyed by getId. save skips null and overwrites an entry
 * with the same id; get returns null for an unknown id; ids is the live key view, so removing a
 * key from it removes that entry.
 */
package com.mimetia.h5g.npp.repo;

import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class PickPackRepository {

    // <id, entity>
    private Map<Integer, PickPackInfo> data = new ConcurrentHashMap<>();

    public void save(PickPackInfo entity) {
        if (entity != null) {
            data.put(entity.getId(), entity);
        }
    }

    public PickPackInfo get(int id) {
        return data.get(id);
    }

    public Set<Integer> ids() {
        return data.keySet();
    }

    public void clear() {
        data.clear();
    }
}
