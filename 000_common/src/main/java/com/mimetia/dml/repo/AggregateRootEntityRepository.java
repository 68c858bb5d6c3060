/*
 * Store of entities keyed by id, with put, lookup and removal.
 */
package com.mimetia.dml.repo;

public interface AggregateRootEntityRepository<T, ID> {

	void putEntity(T entity);

	T getEntity(ID id);

	void removeEntity(ID id);

}
