package com.mimetia.framework.aggregate.repository;

import com.mimetia.framework.aggregate.process.ProcessExecuter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory store of live aggregates. put, findById and removeById lock the id for the running
 * process; the NoLock, NoWait and Unsafe variants and findByIdReadOnly do not.
 */
public abstract class EntityCollectionRepository<T, ID> {

    private final Map<ID, T> entities = new ConcurrentHashMap<>();

    protected abstract ID getId(T entity);

    /**
     * Returns the entity previously stored under the same id, or null.
     */
    public T put(T entity) {
        ID id = getId(entity);
        return ProcessExecuter.locked(this, id, () -> entities.put(id, entity));
    }

    public void putUnsafe(T entity) {
        entities.put(getId(entity), entity);
    }

    public void putNoLock(T entity) {
        entities.put(getId(entity), entity);
    }

    public T findById(ID id) {
        return ProcessExecuter.locked(this, id, () -> entities.get(id));
    }

    public T findByIdReadOnly(ID id) {
        return entities.get(id);
    }

    public boolean containsEntity(ID id) {
        return entities.containsKey(id);
    }

    /**
     * Returns the removed entity, or null.
     */
    public T removeById(ID id) {
        return ProcessExecuter.locked(this, id, () -> entities.remove(id));
    }

    public T removeByIdNoWait(ID id) {
        return entities.remove(id);
    }

    public Set<ID> getIdSet() {
        return new HashSet<>(entities.keySet());
    }

    public Map<ID, Object> unmodifiableMap() {
        return Collections.unmodifiableMap(entities);
    }
}
