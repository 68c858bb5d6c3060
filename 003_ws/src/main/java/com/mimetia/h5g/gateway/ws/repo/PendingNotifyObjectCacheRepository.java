/*
 * Buffers one PendingNotifyObjectCache per memberId in a concurrent map and gives each newly
 * stored entry a fixed lifetime: a single-thread scheduler removes that memberId's entry two
 * seconds after it was first put, whether or not anyone drained it.
 */
package com.mimetia.h5g.gateway.ws.repo;

import com.mimetia.h5g.gateway.ws.aggr.PendingNotifyObjectCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class PendingNotifyObjectCacheRepository {

    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);

    private Map<String, PendingNotifyObjectCache> data = new ConcurrentHashMap<>();

    public PendingNotifyObjectCache remove(String id) {
        return data.remove(id);
    }

    public PendingNotifyObjectCache putIfAbsent(PendingNotifyObjectCache entity) {
        PendingNotifyObjectCache pendingNotifyObjectCache = data.putIfAbsent(entity.getMemberId(), entity);
        // The map's putIfAbsent returns null only when this entity was stored, so only then is
        // expiry scheduled and an existing entry keeps its original deadline.
        if (pendingNotifyObjectCache == null) {
            pendingNotifyObjectCache = entity;
            scheduledThreadPoolExecutor.schedule(() -> {
                remove(entity.getMemberId());
            }, 2, TimeUnit.SECONDS);
        }
        return pendingNotifyObjectCache;
    }

}
