/*
 * Stores aggregates keyed by their exact runtime class.
 */
package com.mimetia.framework.aggregate.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one live instance per aggregate class.
 */
public class SingleAggregatesRepository {

    private final Map<Class<?>, Object> aggregates = new ConcurrentHashMap<>();

    public void put(Object aggregate) {
        // A later put of the same class replaces the earlier instance, and getReadOnly finds
        // nothing under a supertype or interface.
        aggregates.put(aggregate.getClass(), aggregate);
    }

    public <T> T getReadOnly(Class<T> type) {
        return type.cast(aggregates.get(type));
    }
}
