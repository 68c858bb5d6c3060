/*
 * Holds pop-up configurations in memory, keyed by id, in a ConcurrentHashMap so concurrent reads
 * and writes are allowed.
 */
package com.mimetia.h5g.adPop.aggr.map;

import com.mimetia.h5g.adPop.aggr.AdPopUpInfo;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/*
 * 弹窗配置
 */
@Component
public class AdPopUpRepositoryMap  {
    private Map<Integer, AdPopUpInfo> data;
    {
        this.data = new ConcurrentHashMap<>();
    }

    public void save(AdPopUpInfo entity) {
        // A null entity is ignored; an entity whose id is already present replaces the earlier
        // one.
        if (Objects.nonNull(entity)) {
            data.put(entity.getId(), entity);
        }
    }

    public AdPopUpInfo get(int id) {
        return data.get(id);
    }

    public Map<Integer, AdPopUpInfo> getAll() {
        // Returns the backing map itself, so callers see later saves and clears.
        return data;
    }


    public Set<Integer> ids() {
        return this.data.keySet();
    }

    public void clear() {
        this.data.clear();
    }
}
