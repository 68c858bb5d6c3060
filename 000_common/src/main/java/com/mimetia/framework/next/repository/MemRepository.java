/*
 * Keeps entities in a concurrent in-memory map keyed by the id each subclass extracts, so saving
 * an entity with an existing id replaces the stored one.
 */
package com.mimetia.framework.next.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MemRepository<T, ID> {

    private final Map<ID, T> entities = new ConcurrentHashMap<>();

    protected abstract ID getId(T entity);

    public void save(T entity) {
        entities.put(getId(entity), entity);
    }

    public T findById(ID id) {
        return entities.get(id);
    }
}
