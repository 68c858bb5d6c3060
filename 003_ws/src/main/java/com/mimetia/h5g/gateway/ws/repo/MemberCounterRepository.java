/*
 * Keeps one shared MemberCounter per memberId in a concurrent map; putIfAbsent hands back
 * whichever counter is already stored, so concurrent callers for the same member all touch the
 * same instance.
 */
package com.mimetia.h5g.gateway.ws.repo;

import com.mimetia.h5g.gateway.ws.aggr.MemberCounter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class MemberCounterRepository {

    private Map<String, MemberCounter> data = new ConcurrentHashMap<>();

    public MemberCounter remove(String id) {
        return data.remove(id);
    }

    public MemberCounter putIfAbsent(MemberCounter entity) {
        return data.computeIfAbsent(entity.getMemberId(), key -> entity);
    }

}
