/*
 * Keeps no entities of its own: each call goes to the persistence, and the locks are keyed by this
 * repository instance together with the id.
 */
package com.mimetia.framework.aggregate.repository;

import com.mimetia.framework.aggregate.process.ProcessExecuter;

/**
 * Write-through repository over a persistence: findById and removeById lock the id for the
 * running process, findByIdReadOnly does not lock.
 */
public class PersistedEntityCollectionRepository<T, ID> {

    private final EntityCollectionPersistence<T, ID> persistence;

    public PersistedEntityCollectionRepository(EntityCollectionPersistence<T, ID> persistence) {
        this.persistence = persistence;
    }

    public T findById(ID id) {
        return ProcessExecuter.locked(this, id, () -> persistence.loadOne(id));
    }

    public T findByIdReadOnly(ID id) {
        return persistence.loadOne(id);
    }

    /**
     * put and update are the same full save and take no lock of their own.
     */
    public void put(T entity) {
        persistence.save(entity);
    }

    public void update(T entity) {
        persistence.save(entity);
    }

    public void removeById(ID id) {
        // The lambda returns null only because locked needs a Supplier that yields a value.
        ProcessExecuter.locked(this, id, () -> {
            persistence.remove(id);
            return null;
        });
    }
}
