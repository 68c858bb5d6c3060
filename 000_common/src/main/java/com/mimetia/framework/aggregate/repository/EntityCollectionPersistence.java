package com.mimetia.framework.aggregate.repository;

/**
 * Storage of one collection of aggregates: loadOne returns null when absent, save replaces the
 * whole stored entity.
 */
public interface EntityCollectionPersistence<T, ID> {

    T loadOne(ID id);

    void save(T entity);

    void remove(ID id);
}
