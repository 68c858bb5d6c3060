/*
 * Keeps every jump link in memory, keyed by its id, in one concurrent map shared by all users of
 * this Spring singleton.
 */
package com.mimetia.h5g.jmp.repo;

import com.mimetia.h5g.jmp.aggr.JumpLink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class JumpLinkRepository {
    private Map<Integer,JumpLink> data = new ConcurrentHashMap<>();

    public void save(JumpLink entity) {
        // Null entities are dropped silently; saving an id that is already stored replaces the
        // earlier link.
        if(entity != null) {
            data.put(entity.getId(),entity);
        }

    }

    /**
     * Returns null for an id that was never saved.
     */
    public JumpLink get(int id) {
        return data.get(id);
    }
}
